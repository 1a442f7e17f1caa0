// Stand-in for the Tencent map SDK's Circle (nothing is drawn): holds its centre, radius and look.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class Circle {
    private LatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private boolean visible = true;

    public Circle(CircleOptions options) {
        center = options.getCenter();
        radius = options.getRadius();
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    /** Metres. */
    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** No map keeps circles (none is added to one), so a removed circle is only hidden. */
    public void remove() {
        visible = false;
    }
}
