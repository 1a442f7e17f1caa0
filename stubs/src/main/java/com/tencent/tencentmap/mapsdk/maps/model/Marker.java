// Stand-in for the Tencent map SDK's Marker (nothing is drawn): holds its options and state, and leaves its map
// when removed.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.map.sdk.overlay.MarkerController;

public final class Marker implements IOverlay {
    private final String id;
    private final MarkerController controller;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private String contentDescription;
    private boolean visible = true;
    private boolean clickable = true;
    private boolean draggable = false;
    private boolean infoWindowEnable = true;
    private float rotation = 0f;
    private float zIndex = 0f;
    private Object tag;

    /** The controller is told when the marker is removed; it may be null. */
    public Marker(MarkerOptions options, MarkerController controller, String id) {
        this.id = id;
        this.controller = controller;
        setMarkerOptions(options);
    }

    public String getId() {
        return id;
    }

    /** Takes the position, icon, anchor and content description of the options. */
    public void setMarkerOptions(MarkerOptions options) {
        position = options.getPosition();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        contentDescription = options.getContentDescription();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public void setInfoWindowEnable(boolean infoWindowEnable) {
        this.infoWindowEnable = infoWindowEnable;
    }

    /** Degrees, clockwise. */
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** Markers of a higher z-index are drawn over those of a lower one. */
    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * With a null controller this does nothing, unlike the SDK, where remove() takes the marker
     * off its map.
     */
    public void remove() {
        if (controller != null) {
            controller.removeMarker(this);
        }
    }
}
