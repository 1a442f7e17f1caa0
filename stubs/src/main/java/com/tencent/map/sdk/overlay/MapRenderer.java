// Stand-in for a Tencent map SDK internal: the renderer of the map engine (not rebuilt: it draws nothing).
package com.tencent.map.sdk.overlay;

public abstract class MapRenderer {
    public final MapProjection projection;

    protected MapRenderer(MapProjection projection) {
        this.projection = projection;
    }

    /** Asks for a new frame. */
    public abstract void requestRender();
}
