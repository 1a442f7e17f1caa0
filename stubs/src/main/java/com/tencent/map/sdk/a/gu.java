// Stand-in for a Tencent map SDK internal: a listener lz keeps, for taps on points of the base map (tapped type 1).
package com.tencent.map.sdk.a;

public interface gu {
}
