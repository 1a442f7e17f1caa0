// Stand-in for a Tencent map SDK internal: turns screen points into map points.
package com.tencent.map.sdk.overlay;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;

public interface MapProjection {
    GeoPoint fromScreenLocation(DoublePoint screenPoint);
}
