// Stand-in for a Tencent map SDK internal: a group of overlays.
package com.tencent.map.sdk.a;

public interface io {
    /** How many overlays the group holds. */
    int a();

    gp a(int index);
}
