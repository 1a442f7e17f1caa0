// Stand-in for a Tencent map SDK internal: the map engine, as the overlays reach its renderer.
package com.tencent.map.sdk.overlay;

public final class MapEngine {
    public final MapRenderer renderer;

    public MapEngine(MapRenderer renderer) {
        this.renderer = renderer;
    }
}
