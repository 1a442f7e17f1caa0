// Stand-in for the Tencent map engine's DoublePoint: a screen point in pixels.
package com.tencent.map.lib.basemap.data;

public final class DoublePoint {
    public final double x;
    public final double y;

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
