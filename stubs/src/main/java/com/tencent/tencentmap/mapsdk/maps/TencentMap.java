// Stand-in for the Tencent map SDK's TencentMap (a renderer, not rebuilt): keeps what it is given (markers,
// polylines, camera, listeners, zoom limits, UI settings) and answers from it. Taps are not detected: the
// listeners are only kept, for whoever calls them.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;
import android.view.View;

import com.tencent.map.sdk.overlay.MarkerController;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.IOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapPoiClickListener {
        void onClicked(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        /** True when the click is consumed. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** The view shown above the marker when its info window opens. */
        View getInfoWindow(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        /** latLng is the point of the line that was tapped. */
        void onPolylineClick(Polyline polyline, LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    /** Web-Mercator tiles: the whole world is 256 px wide at zoom 0 and doubles with each level. */
    private static final double TILE_SIZE = 256.0;
    private static final double MAX_MERCATOR_LATITUDE = 85.05112878;

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final MarkerController markerController = markers::remove;
    private final UiSettings uiSettings = new UiSettings();
    private int markerCount = 0;
    private boolean destroyed = false;
    private int minZoomLevel = 0;
    private int maxZoomLevel = 22;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(), 10f, 0f, 0f);
    private boolean poisEnabled = false;
    private boolean trafficEnabled = false;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMapPoiClickListener onMapPoiClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnPolylineClickListener onPolylineClickListener;

    /** The view gives the size calculateZoomToSpanLevel fits into. */
    TencentMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        markerCount++;
        Marker marker = new Marker(options, markerController, "Marker" + markerCount);
        if (!destroyed) {
            markers.add(marker);
        }
        return marker;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        if (!destroyed) {
            polylines.add(polyline);
        }
        return polyline;
    }

    /** The polylines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** Takes every marker and polyline off the map. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /** MapView.onDestroy: the overlays go with the view, and the dead map keeps none that is added later. */
    void destroy() {
        clear();
        destroyed = true;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Applied at once: nothing is drawn, so there is nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.applyTo(cameraPosition);
        cameraPosition = new CameraPosition(position.target, clampZoom(position.zoom), position.tilt, position.bearing);
    }

    public int getMinZoomLevel() {
        return minZoomLevel;
    }

    public void setMinZoomLevel(int minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
        moveCamera(CameraUpdateFactory.zoomTo(cameraPosition.zoom));
    }

    public int getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public void setMaxZoomLevel(int maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
        moveCamera(CameraUpdateFactory.zoomTo(cameraPosition.zoom));
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoomLevel, Math.min(maxZoomLevel, zoom));
    }

    /**
     * The north-up camera position that shows every given point (marker positions, polyline points and
     * points) inside the map view less the paddings (in px): the centre of their Web-Mercator bounding box,
     * shifted by the uneven paddings, at the highest zoom within the limits where the box fits. With nothing
     * to show, the current position.
     */
    public CameraPosition calculateZoomToSpanLevel(List<? extends IOverlay> overlays, List<LatLng> points,
            int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        List<LatLng> shown = new ArrayList<>();
        if (overlays != null) {
            for (IOverlay overlay : overlays) {
                if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                    shown.add(((Marker) overlay).getPosition());
                } else if (overlay instanceof Polyline) {
                    shown.addAll(((Polyline) overlay).getPoints());
                }
            }
        }
        if (points != null) {
            shown.addAll(points);
        }
        if (shown.isEmpty()) {
            return cameraPosition;
        }

        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (LatLng point : shown) {
            double x = mercatorX(point.longitude);
            double y = mercatorY(point.latitude);
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }

        // The free area in px; at zoom z a span of s (in world widths) takes s * 256 * 2^z px.
        double width = Math.max(1, view.getWidth() - paddingLeft - paddingRight);
        double height = Math.max(1, view.getHeight() - paddingTop - paddingBottom);
        double zoom = maxZoomLevel;
        if (maxX > minX) {
            zoom = Math.min(zoom, log2(width / ((maxX - minX) * TILE_SIZE)));
        }
        if (maxY > minY) {
            zoom = Math.min(zoom, log2(height / ((maxY - minY) * TILE_SIZE)));
        }
        float level = clampZoom((float) zoom);

        // The box is centred in the free area, so the view's centre lies half the padding difference away.
        double worldSize = TILE_SIZE * Math.pow(2, level);
        double centerX = (minX + maxX) / 2 + (paddingRight - paddingLeft) / 2.0 / worldSize;
        double centerY = (minY + maxY) / 2 + (paddingBottom - paddingTop) / 2.0 / worldSize;
        return new CameraPosition(new LatLng(latitudeOf(centerY), longitudeOf(centerX)), level, 0f, 0f);
    }

    /** 0 at 180° W, 1 at 180° E. */
    private static double mercatorX(double longitude) {
        return longitude / 360.0 + 0.5;
    }

    /** 0 at the top (north), 1 at the bottom. */
    private static double mercatorY(double latitude) {
        double clamped = Math.max(-MAX_MERCATOR_LATITUDE, Math.min(MAX_MERCATOR_LATITUDE, latitude));
        double sine = Math.sin(Math.toRadians(clamped));
        return 0.5 - Math.log((1 + sine) / (1 - sine)) / (4 * Math.PI);
    }

    private static double longitudeOf(double x) {
        return (x - 0.5) * 360.0;
    }

    private static double latitudeOf(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Whether the base map's points of interest show (and can be tapped). */
    public boolean isPoisEnabled() {
        return poisEnabled;
    }

    public void setPoisEnabled(boolean poisEnabled) {
        this.poisEnabled = poisEnabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        // In the SDK this shows or hides the live traffic layer on the roads; in this stub it only
        // keeps the flag, which nothing else reads.
        this.trafficEnabled = trafficEnabled;
    }

    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }

    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    public OnMapLongClickListener getOnMapLongClickListener() {
        return onMapLongClickListener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener onMapLongClickListener) {
        this.onMapLongClickListener = onMapLongClickListener;
    }

    public OnMapPoiClickListener getOnMapPoiClickListener() {
        return onMapPoiClickListener;
    }

    public void setOnMapPoiClickListener(OnMapPoiClickListener onMapPoiClickListener) {
        this.onMapPoiClickListener = onMapPoiClickListener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener onInfoWindowClickListener) {
        this.onInfoWindowClickListener = onInfoWindowClickListener;
    }

    public OnPolylineClickListener getOnPolylineClickListener() {
        return onPolylineClickListener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener onPolylineClickListener) {
        this.onPolylineClickListener = onPolylineClickListener;
    }
}
