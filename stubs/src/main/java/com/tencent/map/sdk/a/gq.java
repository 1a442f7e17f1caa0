// Stand-in for a Tencent map SDK internal: a listener lz keeps, for taps on native elements of type 7.
package com.tencent.map.sdk.a;

public interface gq {
}
