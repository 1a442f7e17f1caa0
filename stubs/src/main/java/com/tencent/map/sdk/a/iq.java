// Stand-in for a Tencent map SDK internal: an overlay made of a group of overlays.
package com.tencent.map.sdk.a;

public interface iq extends io, gp {
}
