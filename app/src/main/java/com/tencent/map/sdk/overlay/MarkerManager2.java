/*
 * Manages map markers on top of a VectorMapDelegate. Each Marker handed to callers is paired with
 * a MarkerItem stored in the delegate. The id-based methods look that item up by id, mostly while
 * holding the delegate's itemLock, change it, and then ask the renderer to redraw. The constructor
 * registers this object as the MarkerItem tap listener and installs touchHandler on the delegate,
 * so taps reach onMarkerTouched while presses and motion events drive dragging. Info-window state
 * is shared through the delegate's infoWindowItem and multipleInfoWindowsAllowed. Methods that
 * reach the delegate return early, with null, false, 0 or nothing, when it is null.
 */
package com.tencent.map.sdk.overlay;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.sdk.basemap.interfaces.IMapRenderView;
import com.tencent.tencentmap.mapsdk.maps.BaseMapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MarkerManager2 implements MarkerDelegate, ItemTapListener {

    /**
     * Taken from the render view in the constructor. When it is null the manager stays inert.
     */
    public VectorMapDelegate vectorMapDelegate = null;
    /**
     * Set only by the first addMarker call that finds it null, so later calls leave the first
     * controller here. Each Marker still receives the controller passed with it.
     */
    public MarkerController markerCallback = null;
    public BaseMapView mapView = null;
    /**
     * Read by touchHandler at drag start, on each move and at drag end. Null means no drag
     * callbacks are made.
     */
    public TencentMap.OnMarkerDragListener dragListener = null;
    public TencentMap.InfoWindowAdapter infoWindowAdapter = null;

    /**
     * Wires this manager into the delegate before any marker exists. If the render view has no
     * VectorMapDelegate, only mapView is set and neither the touch handler nor the tap listener is
     * installed.
     */
    public MarkerManager2(BaseMapView mapView, IMapRenderView mapRenderView) {
        this.vectorMapDelegate = (VectorMapDelegate) mapRenderView.getVectorMapDelegate();
        this.mapView = mapView;
        if (this.vectorMapDelegate == null) {
            return;
        }
        //marker的触摸事件交给touchHandler处理
        this.vectorMapDelegate.markerTouchListener = this.touchHandler;
        //注册marker的点击处理
        if (this.vectorMapDelegate.getTapListener(MarkerItem.class) == null) {
            // An existing MarkerItem tap listener is kept, not replaced.
            this.vectorMapDelegate.setTapListener(MarkerItem.class, this);
        }

    }

    /**
     * Builds a MarkerItem from the options, registers it with the delegate, then creates the
     * public Marker with the item's id and links the two. Returns null only when there is no
     * delegate. Afterwards the marker may also be entered into the delegate's accessibility lists.
     */
    @Override
    public final Marker addMarker(MarkerOptions options, MarkerController markerCallback) {
        if (this.vectorMapDelegate == null) {
            return null;
        }
        if (this.markerCallback == null) {
            this.markerCallback = markerCallback;
        }

        MarkerItem markerItem = new MarkerItem(this, this.vectorMapDelegate);
        markerItem.setOptions(options);
        // The item is added before the Marker is built, because the Marker takes markerItem.id, which
        // the item owns.
        this.vectorMapDelegate.addItem(markerItem);

        // Checked again on every add, so a listener is registered if none is present at this
        // point.
        if (this.vectorMapDelegate.getTapListener(MarkerItem.class) == null) {
            this.vectorMapDelegate.setTapListener(MarkerItem.class, this);
        }
        this.vectorMapDelegate.engine.renderer.requestRender();

        // The Marker and the item reference each other. Lookups by id return this same Marker
        // through markerItem.marker.
        Marker marker = new Marker(options, markerCallback, markerItem.id);
        markerItem.marker = marker;

        //有内容描述且在屏幕内的marker加入无障碍列表
        AccessibilityItemHolder overlayLayer = this.vectorMapDelegate.accessibilityHolder;
        // Accessibility registration is skipped when there is no holder, no content description,
        // or the marker is not fully on screen. The Marker is returned in every case.
        if (overlayLayer == null) {
            return marker;
        }
        String label = marker.getContentDescription();
        if (TextUtil.isEmpty(label)) {
            return marker;
        }
        Rect bounds = markerItem.getScreenBounds();
        int width = markerItem.hostView.getWidth();
        int height = markerItem.hostView.getHeight();
        // The bounds must lie wholly inside the host view. For example, with a 1080x1920 view,
        // bounds (1000, 10, 1100, 60) fail because right = 1100 > 1080.
        boolean inWindow = bounds.left >= 0 && bounds.top >= 0 && bounds.right <= width && bounds.bottom <= height;
        if (!inWindow) {
            return marker;
        }
        MarkerAccessibilityItem vehicleItem = new MarkerAccessibilityItem(overlayLayer.host, markerItem);
        // Captured before the list is cleared below. A trailing MarkerAccessibilityItem that is not
        // one of markerItems (a location item) is moved back to the end after the rebuild.
        AccessibilityItem lastOverlay = null;
        if (overlayLayer.items.size() > 0) {
            AccessibilityItem candidate = overlayLayer.items.get(overlayLayer.items.size() - 1);
            if (candidate != null && candidate instanceof MarkerAccessibilityItem && !overlayLayer.markerItems.contains(candidate)) {
                lastOverlay = candidate;
            }
        }
        // Labels with this prefix are only appended to items, with no sort or rebuild. They never
        // enter markerItems.
        if (label.startsWith("我的位置")) {
            overlayLayer.items.add(vehicleItem);
        } else {
            // Rebuilds items as sorted markerItems, then otherItems, then the captured trailing
            // item. Clearing first keeps entries from being duplicated. A prefixed item that was
            // not last before the rebuild is not carried over.
            overlayLayer.items.clear();
            overlayLayer.markerItems.add(vehicleItem);
            // Uses MarkerAccessibilityItem's natural ordering, so the resulting order comes from
            // its compareTo, not from the order of insertion.
            Collections.sort(overlayLayer.markerItems);
            overlayLayer.items.addAll(overlayLayer.markerItems);
            overlayLayer.items.addAll(overlayLayer.otherItems);
            if (lastOverlay != null) {
                overlayLayer.items.add(lastOverlay);
            }
        }
        return marker;
    }

    /**
     * removeItem runs before the type check. If the result is not a MarkerItem, the method returns
     * without release or redraw. A removed marker that was selected also clears the selection.
     */
    @Override
    public final void removeMarker(String id) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.removeItem(id, false);
            if (!(baseItem instanceof MarkerItem)) {
                return;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            markerItem.release();
            if (id.equals(this.vectorMapDelegate.getSelectedItemId())) {
                this.vectorMapDelegate.selectItem("");
            }
        }
        this.vectorMapDelegate.engine.renderer.requestRender();
    }

    /**
     * Removes every MarkerItem and clears the selection. It resets touchHandler so that an ongoing
     * drag no longer refers to a removed Marker. No redraw is requested here.
     */
    @Override
    public final void clearAllMarkers() {
        if (this.vectorMapDelegate == null) {
            return;
        }
        //删除所有的 markerItem
        this.vectorMapDelegate.removeItems(MarkerItem.class);
        this.vectorMapDelegate.selectItem("");
        this.touchHandler.reset();
    }

    /**
     * Refreshes only the icon element. The redraw is requested inside the lock and only when a
     * MarkerItem was found.
     */
    @Override
    public final void refreshMarker(String id) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            if (markerItem.iconElement != null) {
                markerItem.iconElement.refresh();
            }
            this.vectorMapDelegate.engine.renderer.requestRender();
        }
    }

    @Override
    public final void refreshMap() {
        if (this.vectorMapDelegate == null) {
            return;
        }
        this.vectorMapDelegate.engine.renderer.requestRender();
    }

    @Override
    public final void setInfoWindowAdapter(TencentMap.InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    @Override
    public final void setOnMarkerDragListener(TencentMap.OnMarkerDragListener listener) {
        this.dragListener = listener;
    }

    /**
     * Uses findMarkerItem while holding itemLock. A redraw is requested even when no marker has
     * this id.
     */
    @Override
    public final void setMarkerIcon(String id, BitmapDescriptor bitmapDescriptor) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            MarkerItem markerItem = findMarkerItem(id);
            if (markerItem != null) {
                markerItem.setIcon(bitmapDescriptor);
            }
        }
        this.vectorMapDelegate.engine.renderer.requestRender();
    }

    @Override
    public final void setMarkerAnchor(String id, float x, float y) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            markerItem.setAnchor(x, y);
        }
        this.vectorMapDelegate.engine.renderer.requestRender();
    }

    @Override
    public final void setMarkerAlpha(String id, float alpha) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            markerItem.setAlpha(alpha);
        }
        this.vectorMapDelegate.engine.renderer.requestRender();
    }

    @Override
    public final void setMarkerPosition(String id, LatLng latLng) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            markerItem.setPosition(GeoConverter.toGeoPoint(latLng));
        }
        this.vectorMapDelegate.engine.renderer.requestRender();
    }

    /**
     * Unlike the other setters, this has no MarkerItem check: whatever item has the id gets its
     * visibility changed.
     */
    @Override
    public final void setMarkerVisible(String id, boolean visible) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            RenderItem overlayItem = this.vectorMapDelegate.findItem(id);
            if (overlayItem == null) {
                return;
            }
            overlayItem.setVisible(visible);
        }
        this.vectorMapDelegate.engine.renderer.requestRender();
    }

    @Override
    public final void setMarkerZIndex(String id, int zIndex) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            markerItem.setZIndex(zIndex);
        }
        this.vectorMapDelegate.engine.renderer.requestRender();
    }

    /**
     * Pins the marker to screen pixels. screenX and screenY are stored, and the icon element is
     * marked screen-fixed and given GeoPoint(screenY, screenX), with y passed first. The info
     * window is moved to the same pixels. No redraw is requested.
     */
    @Override
    public final void setMarkerPixelPosition(String id, int x, int y) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            markerItem.screenX = x;
            markerItem.screenY = y;
            if (markerItem.iconElement != null) {
                markerItem.setScreenFixed(true);
                markerItem.iconElement.setPosition(new GeoPoint(markerItem.screenY, markerItem.screenX));
            }
            if (markerItem.infoWindow != null) {
                markerItem.infoWindow.setScreenPosition(x, y);
            }
        }
    }

    /**
     * Copies the animation's glAnimation onto the item. A non-null one is bound to the item's
     * animationProperty. A null one simply clears the item's animation. No redraw is requested.
     */
    @Override
    public final void setMarkerAnimation(String id, Animation animation) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return;
            }

            MarkerItem markerItem = (MarkerItem) baseItem;
            markerItem.glAnimation = animation.glAnimation;
            if (markerItem.glAnimation != null) {
                markerItem.glAnimation.setAnimationProperty(markerItem.animationProperty);
            }
        }

    }

    @Override
    public final void setMarkerScale(String id, float scale) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            markerItem.setScale(scale);
        }
        this.vectorMapDelegate.engine.renderer.requestRender();
    }

    /**
     * The item is taken out of the delegate, rotated, and added back, all under itemLock, so it is
     * re-registered already carrying the new rotation. Any item type with the id is accepted.
     */
    @Override
    public final void setMarkerRotation(String id, float rotation) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.removeItem(id, false);
            if (baseItem == null) {
                return;
            }
            baseItem.setRotation(rotation);
            this.vectorMapDelegate.addItem(baseItem);
            this.vectorMapDelegate.engine.renderer.requestRender();
        }
    }

    /**
     * The flag lives on the Marker, not the item. showInfoWindow, toggleInfoWindow and
     * onMarkerTouched all read it there.
     */
    @Override
    public final void setInfoWindowEnabled(String id, boolean enable) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            markerItem.marker.setInfoWindowEnable(enable);
            if (!enable) {
                // A disabled info window that is open is closed as well.
                markerItem.hideInfoWindow();
            }
        }
    }

    @Override
    public final void updateMarkerOptions(String id, MarkerOptions markerOptions) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            markerItem.setOptions(markerOptions);
        }
        this.vectorMapDelegate.engine.renderer.requestRender();
    }

    /**
     * Converts the item's GeoPoint to a LatLng. Returns null when the item is missing, is not a
     * marker, or has no position.
     */
    @Override
    public final LatLng getMarkerPosition(String id) {
        if (this.vectorMapDelegate == null) {
            return null;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return null;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return null;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            GeoPoint geoPoint = markerItem.getPosition();
            if (geoPoint != null) {
                return GeoConverter.toLatLng(geoPoint);
            }
        }
        return null;
    }

    /**
     * Reads without taking itemLock. Returns true only while an info window exists and reports
     * itself shown.
     */
    @Override
    public final boolean isInfoWindowShown(String id) {
        if (this.vectorMapDelegate == null) {
            return false;
        }
        OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
        if (baseItem == null) {
            return false;
        }
        if (!(baseItem instanceof MarkerItem)) {
            return false;
        }
        MarkerItem markerItem = (MarkerItem) baseItem;
        return markerItem.infoWindow != null && markerItem.infoWindow.isShown();
    }

    @Override
    public final float getMarkerRotation(String id) {
        if (this.vectorMapDelegate == null) {
            return 0.0f;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return 0.0f;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return 0.0f;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            return markerItem.getRotation();
        }
    }

    /**
     * Besides returning the flag, this also requests a redraw.
     */
    @Override
    public final boolean isMarkerVisible(String id) {
        if (this.vectorMapDelegate == null) {
            return false;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return false;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return false;
            }
            boolean visible = ((MarkerItem) baseItem).isVisible();
            this.vectorMapDelegate.engine.renderer.requestRender();
            return visible;
        }
    }

    @Override
    public final boolean isMarkerDraggable(String id) {
        if (this.vectorMapDelegate == null) {
            return false;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return false;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return false;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            return markerItem.draggable;
        }
    }

    @Override
    public final boolean isMarkerFlat(String id) {
        if (this.vectorMapDelegate == null) {
            return false;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return false;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return false;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            return markerItem.flat;
        }
    }

    /**
     * The lock covers only the lookup, and the list is built outside it. The list always starts
     * with iconElement, which is added even if null. The info window is appended only while shown,
     * so the size is 1 or 2.
     */
    @Override
    public final List<MapElement> getMarkerInfoViews(String id) {
        if (this.vectorMapDelegate == null) {
            return null;
        }
        MarkerItem markerItem;
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return null;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return null;
            }
            markerItem = (MarkerItem) baseItem;
        }
        List<MapElement> infoViews = new ArrayList<MapElement>(2);
        infoViews.add(markerItem.iconElement);
        if (markerItem.infoWindow != null && markerItem.infoWindow.isShown()) {
            infoViews.add(markerItem.infoWindow);
        }
        return infoViews;
    }

    /**
     * Hides the window object directly, without itemLock, and leaves the delegate's infoWindowItem
     * unchanged. hideInfoWindow below does the same.
     */
    @Override
    public final void dismissInfoWindow(String id) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        MarkerItem markerItem = findMarkerItem(id);
        if (markerItem != null) {
            if (markerItem.infoWindow != null) {
                markerItem.infoWindow.hide();
            }
        }
    }

    @Override
    public final void hideInfoWindow(String id) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        MarkerItem markerItem = findMarkerItem(id);
        if (markerItem != null) {
            if (markerItem.infoWindow != null) {
                markerItem.infoWindow.hide();
            }
        }
    }

    /**
     * Returns false when the item is missing, is not a marker, is not available, or has its info
     * window disabled. Otherwise it shows the window, records the item as the delegate's
     * infoWindowItem, and returns true.
     */
    @Override
    public final boolean showInfoWindow(String id) {
        if (this.vectorMapDelegate == null) {
            return false;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return false;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return false;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            if (!markerItem.isAvailable()) {
                return false;
            }
            if (!markerItem.marker.isInfoWindowEnable()) {
                return false;
            }
            // Nothing needs closing when several windows may be open, when none is recorded, or
            // when the recorded one is this item. Otherwise the previously recorded window is
            // hidden first.
            if (this.vectorMapDelegate.multipleInfoWindowsAllowed || this.vectorMapDelegate.infoWindowItem == null
                    || this.vectorMapDelegate.infoWindowItem == markerItem) {
            } else {
                this.vectorMapDelegate.infoWindowItem.hideInfoWindow();
            }
            markerItem.showInfoWindow();
            this.vectorMapDelegate.infoWindowItem = markerItem;
        }
        this.vectorMapDelegate.engine.renderer.requestRender();
        return true;
    }

    /**
     * Goes through the item's own hideInfoWindow, unlike dismissInfoWindow, and reports true
     * whenever a marker was found.
     */
    @Override
    public final boolean hideInfoWindowNow(String id) {
        if (this.vectorMapDelegate == null) {
            return false;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return false;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return false;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            markerItem.hideInfoWindow();
            return true;
        }
    }

    @Override
    public final void toggleInfoWindow(String id) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            if (!markerItem.marker.isInfoWindowEnable()) {
                return;
            }
            // A shown window is hidden; a hidden one is shown, as showInfoWindow shows it.
            if (markerItem.infoWindow != null && markerItem.infoWindow.isShown()) {
                markerItem.infoWindow.hide();
            } else {
                // Calls showInfoWindow while already holding itemLock. This works because Java
                // monitors are reentrant.
                showInfoWindow(id);
            }
        }
        this.vectorMapDelegate.engine.renderer.requestRender();
    }

    /**
     * Takes no lock itself. setMarkerIcon calls it inside itemLock, while dismissInfoWindow and
     * hideInfoWindow call it without.
     */
    private MarkerItem findMarkerItem(String id) {
        OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
        if (baseItem == null) {
            return null;
        }
        if (!(baseItem instanceof MarkerItem)) {
            return null;
        }
        return (MarkerItem) baseItem;
    }

    /**
     * Sets the item's draggable field, which isMarkerDraggable reads. touchHandler decides
     * draggability through the Marker's isDraggable instead.
     */
    @Override
    public final void setMarkerDraggable(String id, boolean draggable) {
        if (this.vectorMapDelegate == null) {
            return;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return;
            }
            MarkerItem markerItem = (MarkerItem) baseItem;
            markerItem.draggable = draggable;
        }
        this.vectorMapDelegate.engine.renderer.requestRender();

    }

    /**
     * Handles a tap on a marker item. It returns false only when the delegate or the item is null;
     * every other path returns true. The steps run in order: a Marker-less item clears the
     * selection; the click listener may consume the tap; a disabled info window stops there;
     * otherwise the info window is toggled.
     */
    @Override
    public final boolean onMarkerTouched(OverlayItem item, GeoPoint tapGeoPoint) {
        if (this.vectorMapDelegate == null || item == null) {
            return false;
        }

        // This listener is registered only under MarkerItem.class, so the cast relies on the
        // delegate dispatching by that class.
        MarkerItem markerItem = (MarkerItem) item;
        String markerId = markerItem.id;
        if (markerItem.marker == null) {
            this.vectorMapDelegate.selectItem("");
            return true;
        }

        if (this.vectorMapDelegate.onMarkerClickListener != null) {
            if (this.vectorMapDelegate.onMarkerClickListener.onMarkerClick(markerItem.marker)) {
                return true;
            }
        }

        if (!markerItem.marker.isInfoWindowEnable()) {
            return true;
        }

        // Example: if A's window is open and B is tapped, A is hidden, B is shown and recorded.
        // Tapping B again hides it and clears the record.
        if (!this.vectorMapDelegate.multipleInfoWindowsAllowed) { //同一时间只显示一个infowindow
            if (this.vectorMapDelegate.infoWindowItem == null) { //当前没有 打开的infowindow
                markerItem.showInfoWindow();
                this.vectorMapDelegate.infoWindowItem = markerItem;
                return true;
            }

            if (this.vectorMapDelegate.infoWindowItem == markerItem) { //再次点击自身
                if (markerItem.infoWindow != null && markerItem.infoWindow.isShown()) {
                    markerItem.hideInfoWindow();
                    this.vectorMapDelegate.infoWindowItem = null;
                } else {
                    markerItem.showInfoWindow();
                    this.vectorMapDelegate.infoWindowItem = markerItem;
                }
                return true;
            }

            this.vectorMapDelegate.infoWindowItem.hideInfoWindow();//关闭原有的infoWindow
            markerItem.showInfoWindow();
            this.vectorMapDelegate.infoWindowItem = markerItem;
            return true;
        } else {//允许同时显示多个infowindow

            // infoWindowItem is set here only when an existing, hidden window is reopened, not on
            // a first show or a hide. The tapped item is selected in every case.
            if (markerItem.infoWindow == null) {
                markerItem.showInfoWindow();
            } else {
                if (markerItem.isInfoWindowShown()) {
                    markerItem.hideInfoWindow();
                } else {
                    markerItem.showInfoWindow();
                    this.vectorMapDelegate.infoWindowItem = markerItem;
                }
            }
            this.vectorMapDelegate.selectItem(markerId);
            return true;
        }
    }

    /**
     * Null or empty ids are rejected before taking the lock. touchHandler uses this to resolve
     * pressed ids.
     */
    public final Marker getMarker(String id) {
        if (id == null || id.equals("")) {
            return null;
        }
        if (this.vectorMapDelegate == null) {
            return null;
        }
        synchronized (this.vectorMapDelegate.itemLock) {
            OverlayItem baseItem = this.vectorMapDelegate.findItem(id);
            if (baseItem == null) {
                return null;
            }
            if (!(baseItem instanceof MarkerItem)) {
                return null;
            }
            return ((MarkerItem) baseItem).marker;
        }
    }

    /**
     * Installed on the delegate as markerTouchListener. onMarkerPress starts a drag and
     * onTouchEvent moves or ends it, so a press must come before the moves it applies to.
     */
    public interface MarkerTouchListener {
        void reset();

        void onMarkerPress(String id);

        void onTouchEvent(MotionEvent event);
    }

    /**
     * Instance field initializers run before the constructor body, so this is already non-null
     * when the constructor hands it to the delegate.
     */
    public MarkerTouchListener touchHandler = new MarkerTouchListener() {
        private boolean dragging = false;
        private Marker draggingMarker = null;

        @Override
        public void reset() {
            this.dragging = false;
            this.draggingMarker = null;
        }

        // A blank id, such as "  ", ends any drag. Otherwise dragging starts only for a found,
        // draggable Marker and fires onMarkerDragStart. An unknown id leaves draggingMarker null,
        // and that alone keeps onTouchEvent from moving anything.
        @Override
        public void onMarkerPress(String id) {
            if (id.trim().length() == 0) {
                this.draggingMarker = null;
                this.dragging = false;
                return;
            }

            this.draggingMarker = getMarker(id);
            if (this.draggingMarker == null) {
                return;
            }
            if (this.draggingMarker.isDraggable()) {
                this.dragging = true;
                if (dragListener != null) {
                    dragListener.onMarkerDragStart(this.draggingMarker);
                }
            } else {
                this.draggingMarker = null;
                this.dragging = false;
            }
        }

        // Acts only during a drag. UP, CANCEL and OUTSIDE end the drag and fire onMarkerDragEnd.
        // MOVE sets the Marker to the projected touch position and fires onMarkerDrag. Other
        // actions, such as DOWN, change nothing.
        @Override
        public void onTouchEvent(MotionEvent event) {
            if (vectorMapDelegate == null || vectorMapDelegate.engine == null) {
                return;
            }

            if (dragging && this.draggingMarker != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        dragging = false;
                        if (dragListener != null) {
                            dragListener.onMarkerDragEnd(this.draggingMarker);
                        }
                        this.draggingMarker = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Coordinates are truncated to whole pixels before projection, so x =
                        // 120.7 becomes 120.
                        int dragX = (int) event.getX();
                        int dragY = (int) event.getY();
                        com.tencent.map.lib.basemap.data.DoublePoint dragPoint = new com.tencent.map.lib.basemap.data.DoublePoint(dragX, dragY);
                        GeoPoint dragGeoPoint = vectorMapDelegate.engine.renderer.projection.fromScreenLocation(dragPoint);
                        LatLng dragLatLng = GeoConverter.toLatLng(dragGeoPoint);
                        this.draggingMarker.setPosition(dragLatLng);
                        if (dragListener != null) {
                            dragListener.onMarkerDrag(this.draggingMarker);
                        }
                }
            }
        }
    };

}
