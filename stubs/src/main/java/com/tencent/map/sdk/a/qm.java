// Stand-in for a Tencent map SDK internal: the map view mc refreshes.
package com.tencent.map.sdk.a;

public interface qm {
    /** Draws the map again. */
    void t();
}
