// Stand-in for a Tencent map SDK internal: the surface the map is drawn on (lt.b()).
package com.tencent.map.sdk.a;

public final class MapSurface {
    /** Asks the surface for a new frame. */
    public final RenderRequester a;

    public MapSurface(RenderRequester renderRequester) {
        this.a = renderRequester;
    }
}
