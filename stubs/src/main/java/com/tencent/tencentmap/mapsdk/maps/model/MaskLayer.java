// Stand-in for the Tencent map SDK's MaskLayer (nothing is drawn): a layer over the whole map, with its options.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.map.sdk.overlay.MaskLayerCallback;

public final class MaskLayer {
    private final MaskLayerOptions options;
    private final MaskLayerCallback callback;

    public MaskLayer(MaskLayerOptions options, MaskLayerCallback callback) {
        this.options = options;
        this.callback = callback;
    }
}
