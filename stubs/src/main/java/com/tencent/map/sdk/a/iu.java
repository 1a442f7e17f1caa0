// Stand-in for a Tencent map SDK internal: an overlay drawn as a native path.
package com.tencent.map.sdk.a;

public interface iu {
    /** The native path's id, negative when it has none. */
    int a();
}
