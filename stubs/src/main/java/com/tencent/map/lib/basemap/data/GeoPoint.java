// Stand-in for the Tencent map engine's GeoPoint: a point in millionths of a degree (screen pixels are carried in it
// too, y as the latitude and x as the longitude).
package com.tencent.map.lib.basemap.data;

public final class GeoPoint {
    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
