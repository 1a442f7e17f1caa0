// Stand-in for the Tencent map SDK's MyLocationStyle: how the user's location is shown (icon, accuracy circle, and
// whether the marker or the camera follows the bearing).
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Color;

/**
 * No setters: every value keeps its default, unlike the SDK's class, which sets them through
 * builder methods such as icon.
 */
public final class MyLocationStyle {
    private int fillColor = Color.argb(0x66, 0x00, 0xa3, 0xff);
    private int strokeColor = Color.argb(0xff, 0x00, 0xa3, 0xff);
    private float strokeWidth = 1f;
    private BitmapDescriptor myLocationIcon = null;
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;
    private int myLocationType = 0;

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /** Null: no icon of its own, the marker keeps the map's default. */
    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    /** 1 rotates the marker to the bearing, 2 only moves it, 3 turns the camera, others rotate and follow. */
    public int getMyLocationType() {
        return myLocationType;
    }
}
