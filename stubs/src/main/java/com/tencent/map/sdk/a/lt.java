// Stand-in for a Tencent map SDK internal: the map engine lz works for.
package com.tencent.map.sdk.a;

public interface lt {
    /** The surface the map is drawn on. */
    MapSurface b();

    /** The native engine. */
    NativeMapEngine g();
}
