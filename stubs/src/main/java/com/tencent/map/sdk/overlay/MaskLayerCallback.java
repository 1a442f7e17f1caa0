// Stand-in for a Tencent map SDK internal: the listener a mask layer is made with (nothing here calls it).
package com.tencent.map.sdk.overlay;

public interface MaskLayerCallback {
}
