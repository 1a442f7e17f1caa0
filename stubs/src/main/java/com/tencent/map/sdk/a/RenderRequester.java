// Stand-in for a Tencent map SDK internal: asks for the map to be drawn again.
package com.tencent.map.sdk.a;

public interface RenderRequester {
    void b();
}
