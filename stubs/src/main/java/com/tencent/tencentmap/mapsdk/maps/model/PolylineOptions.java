// Stand-in for the Tencent map SDK's PolylineOptions: the points and look a polyline takes.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color;
    private boolean arrow;
    private Animation animation;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /** Whether arrows along the line show its direction. */
    public PolylineOptions arrow(boolean arrow) {
        this.arrow = arrow;
        return this;
    }

    /** How the line appears when it is set. */
    public PolylineOptions animation(Animation animation) {
        this.animation = animation;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public boolean isArrow() {
        return arrow;
    }

    public Animation getAnimation() {
        return animation;
    }
}
