// Stand-in for a Tencent map SDK internal: a listener lz keeps.
package com.tencent.map.sdk.a;

public interface gr {
}
