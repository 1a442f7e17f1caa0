// Stand-in for the Tencent map SDK's Polyline (nothing is drawn): holds its points and options.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline implements IOverlay {
    private PolylineOptions options;
    private boolean clickable = false;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    /** Replaces the points and look of the line. */
    public void setPolylineOptions(PolylineOptions options) {
        this.options = options;
    }

    public PolylineOptions getPolylineOptions() {
        return options;
    }

    /** A copy of the points, in order. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(options.getPoints());
    }

    public void setPoints(List<LatLng> points) {
        options.getPoints().clear();
        options.getPoints().addAll(points);
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
