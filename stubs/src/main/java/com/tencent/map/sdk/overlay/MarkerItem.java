// Stand-in for a Tencent map SDK internal: a marker as the map engine keeps it (its Marker, icon, position, look,
// info window and pixel position). Nothing is drawn.
package com.tencent.map.sdk.overlay;

import android.graphics.Rect;
import android.view.View;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class MarkerItem extends OverlayItem {
    /** The marker operations this item serves. */
    public final MarkerDelegate markerDelegate;
    public final VectorMapDelegate vectorMapDelegate;
    /** The view the map is drawn in. */
    public final View hostView;
    public Marker marker;
    /** The icon, null while the marker has none or once it is released. */
    public MapElement iconElement;
    /** The info window, null until it first opens. */
    public MapElement infoWindow;
    /** The pixel position, for a marker fixed to the screen. */
    public int screenX;
    public int screenY;
    public GlAnimation glAnimation;
    public final AnimationProperty animationProperty = new AnimationProperty();
    public boolean draggable = false;
    /** Whether the marker lies flat on the map rather than facing the screen. */
    public boolean flat = false;
    private GeoPoint position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float alpha = 1f;
    private float scale = 1f;
    private int zIndex = 0;
    private boolean screenFixed = false;
    private boolean released = false;

    public MarkerItem(MarkerDelegate markerDelegate, VectorMapDelegate vectorMapDelegate) {
        this.markerDelegate = markerDelegate;
        this.vectorMapDelegate = vectorMapDelegate;
        this.hostView = vectorMapDelegate.hostView;
    }

    /** Takes the position, icon and anchor of the options. */
    public void setOptions(MarkerOptions options) {
        if (options.getPosition() != null) {
            setPosition(GeoConverter.toGeoPoint(options.getPosition()));
        }
        setIcon(options.getIcon());
        setAnchor(options.getAnchorU(), options.getAnchorV());
    }

    public GeoPoint getPosition() {
        return position;
    }

    public void setPosition(GeoPoint position) {
        this.position = position;
        if (iconElement != null && !screenFixed) {
            iconElement.setPosition(position);
        }
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (icon == null || released) {
            iconElement = null;
        } else if (iconElement == null) {
            iconElement = new MapElement();
            iconElement.setPosition(position);
        }
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    /** Whether the marker stays at its pixel position instead of following the map. */
    public void setScreenFixed(boolean screenFixed) {
        this.screenFixed = screenFixed;
    }

    /** Where the marker is on the screen: no icon is drawn, so the empty rectangle at its pixel position. */
    public Rect getScreenBounds() {
        return new Rect(screenX, screenY, screenX, screenY);
    }

    /** Whether the marker is still on the map with its Marker. */
    public boolean isAvailable() {
        return !released && marker != null;
    }

    public void showInfoWindow() {
        if (infoWindow == null) {
            infoWindow = new MapElement();
            infoWindow.setPosition(position);
        }
        infoWindow.show();
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            infoWindow.hide();
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null && infoWindow.isShown();
    }

    @Override
    public void release() {
        released = true;
        iconElement = null;
        infoWindow = null;
        glAnimation = null;
    }
}
