// Stand-in for a Tencent map SDK internal: LatLng (degrees) to and from GeoPoint (millionths of a degree).
package com.tencent.map.sdk.overlay;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public final class GeoConverter {
    private GeoConverter() {
    }

    public static GeoPoint toGeoPoint(LatLng latLng) {
        return new GeoPoint((int) Math.round(latLng.latitude * 1e6), (int) Math.round(latLng.longitude * 1e6));
    }

    public static LatLng toLatLng(GeoPoint geoPoint) {
        return new LatLng(geoPoint.getLatitudeE6() / 1e6, geoPoint.getLongitudeE6() / 1e6);
    }
}
