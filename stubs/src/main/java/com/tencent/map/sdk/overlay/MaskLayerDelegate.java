// Stand-in for a Tencent map SDK internal: the map's mask layer, a colour laid over the whole map (MaskLayerManager).
package com.tencent.map.sdk.overlay;

import com.tencent.tencentmap.mapsdk.maps.model.MaskLayerOptions;

public interface MaskLayerDelegate {
    void setMaskLayerOptions(MaskLayerOptions maskLayerOptions);

    void setMaskLayerVisible(boolean visible);

    boolean isMaskLayerVisible();

    /** Takes the layer away over that many milliseconds. */
    void setMaskLayerDuration(long duration);

    void removeMaskLayer();

    int getMaskZIndex();

    MaskLayerOptions getMaskLayerOptions();
}
