// Stand-in for a Tencent map SDK internal: what a Marker tells when it is removed (its map).
package com.tencent.map.sdk.overlay;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public interface MarkerController {
    void removeMarker(Marker marker);
}
