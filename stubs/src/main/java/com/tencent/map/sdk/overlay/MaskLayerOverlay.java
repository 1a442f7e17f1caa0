// Stand-in for a Tencent map SDK internal: a mask layer as an item on the map (nothing is drawn).
package com.tencent.map.sdk.overlay;

import com.tencent.tencentmap.mapsdk.maps.model.MaskLayerOptions;

public class MaskLayerOverlay extends OverlayItem {
    private final VectorMapDelegate vectorMapDelegate;
    private final MaskLayerOptions options;
    private boolean released = false;

    public MaskLayerOverlay(VectorMapDelegate vectorMapDelegate, MaskLayerOptions options) {
        this.vectorMapDelegate = vectorMapDelegate;
        this.options = options;
    }

    /** Puts the layer on the map; false once it is released. */
    public boolean attach() {
        if (released) {
            return false;
        }
        vectorMapDelegate.addItem(this);
        return true;
    }

    public void detach() {
        vectorMapDelegate.removeItem(id, false);
    }

    /** Takes the layer off the map over the duration (ms): nothing is drawn, so at once. */
    public void remove(long duration) {
        detach();
    }

    @Override
    public void release() {
        detach();
        released = true;
    }
}
