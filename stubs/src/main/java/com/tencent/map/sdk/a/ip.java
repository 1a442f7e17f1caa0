// Stand-in for a Tencent map SDK internal: a tapped point of the base map, by name and screen point.
package com.tencent.map.sdk.a;

import com.tencent.map.lib.basemap.data.GeoPoint;

public final class ip {
    public final String name;
    public final GeoPoint point;

    public ip(String name, GeoPoint point) {
        this.name = name;
        this.point = point;
    }
}
