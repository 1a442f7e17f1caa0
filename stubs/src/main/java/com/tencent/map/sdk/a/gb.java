// Stand-in for a Tencent map SDK internal: screen points carried as GeoPoints.
package com.tencent.map.sdk.a;

import com.tencent.map.lib.basemap.data.GeoPoint;

public final class gb {
    private gb() {
    }

    /** The screen point (px) as a GeoPoint: y in the latitude's place, x in the longitude's. */
    public static GeoPoint a(int x, int y) {
        return new GeoPoint(y, x);
    }
}
