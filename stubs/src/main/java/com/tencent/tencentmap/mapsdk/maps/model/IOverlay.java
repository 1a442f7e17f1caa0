// Stand-in for the Tencent map SDK's IOverlay: what markers and polylines share as things drawn on the map.
package com.tencent.tencentmap.mapsdk.maps.model;

public interface IOverlay {
}
