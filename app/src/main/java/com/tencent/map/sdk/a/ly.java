/*
 * Shows the user's own location on the map. Once enabled, it gives a listener to the location
 * source. Each fix the listener receives updates a stored copy of the location, a marker and an
 * accuracy circle, and may rotate the marker or the camera or recentre the camera, depending on
 * the style's location type. a() enables and activates the source, and b() removes the marker and
 * circle and deactivates it. a(LocationSource) activates a newly set source at once if already
 * enabled, and a(MyLocationStyle) restyles existing objects. The marker and circle are created on
 * the first non-null fix and styled from g, and d() returns a copy of the last fix.
 */
package com.tencent.map.sdk.a;

import android.graphics.Color;
import android.location.Location;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

public final class ly implements li {
    /**
     * Listener handed to the source's activate(). b() sets it to null when it disables, and a()
     * builds a new one before the next activation.
     */
    public LocationSource.OnLocationChangedListener i = null;
    /**
     * Location marker: created on the first fix, positioned on every fix, and removed and set to
     * null by b().
     */
    public Marker d = null;
    /**
     * Accuracy circle: its radius is the fix's accuracy and its centre the fix's coordinates; it
     * is also removed and set to null by b().
     */
    public Circle e = null;
    public kz a = null;
    public ku b = null;
    
    public kv c = null;
    /**
     * Last fix, copied on the first fix and then updated in place; d() hands out copies so callers
     * never hold this object.
     */
    public Location h = null;

    public int l = Color.argb(0x66, 0x00, 0xa3, 0xff);
    
    public TencentMap.OnMyLocationChangeListener f = null;

    public LocationSource j = null;
    
    /**
     * Supplies circle colours and stroke, the marker icon and anchor, and the location type read
     * on each fix.
     */
    public MyLocationStyle g = new MyLocationStyle();
    
    /**
     * Enabled flag: a() returns early when it is set, and b() only deactivates the source when it
     * is set.
     */
    public boolean k = false;

    public ly(kz markerBuilder, ku circleBuilder, kv cameraController) {
        this.a = markerBuilder;
        this.b = circleBuilder;
        this.c = cameraController;
        
        i = e();
    }

    @Override
    public final void a() {
        // Returning here keeps a second call from activating the same source twice.
        if (k) {
            return;
        }
        
        k = true;
        // Needed after b(), which dropped the listener.
        if (i == null) {
            i = e();
        }
        // After b() the marker and circle are null, so this only reshows objects not yet removed;
        // otherwise the next fix creates them.
        if (d != null) {
            d.setVisible(true);
        }
        if (e != null) {
            e.setVisible(true);
        }
        // With no source set yet, activation is deferred until a(LocationSource) is called while
        // enabled.
        if (j != null) {
            j.activate(i);
        }
    }

    @Override
    public final void a(LocationSource source) {
        j = source;
        // When disabled, only the source is stored; a() activates it later.
        if (k && j != null) {
            j.activate(i);
        }
    }

    @Override
    public final void a(MyLocationStyle style) {
        // Existing objects are restyled here, and objects created later read the new g when the
        // first fix arrives.
        g = style;
        if (e != null) {
            e.setFillColor(g.getFillColor());
            e.setStrokeColor(g.getStrokeColor());
            e.setStrokeWidth(g.getStrokeWidth());
        }
        if (d != null) {
            d.setIcon(g.getMyLocationIcon());
            d.setAnchor(g.getAnchorU(), g.getAnchorV());
        }
    }

    @Override
    public final void b() {
        // The marker and circle are removed even when already disabled, so b() always clears them
        // from the map.
        if (d != null) {
            d.setVisible(false);
            d.remove();
            d = null;
        }

        if (e != null) {
            e.setVisible(false);
            e.remove();
            e = null;
        }

        if (!k) {
            return;
        }

        k = false;
        // Dropping the listener makes a() create a fresh one on the next enable.
        i = null;
        if (j != null) {
            j.deactivate();
        }
    }

    @Override
    public final boolean c() {
        return k;
    }

    private LocationSource.OnLocationChangedListener e() {
        return new LocationSource.OnLocationChangedListener() {
            @Override
            public final void onLocationChanged(Location location) {
                if (location == null) {
                    return;
                }
                // The first fix is copied whole. Later fixes copy only longitude, latitude,
                // accuracy, provider, time, speed and altitude into the same object, so other
                // fields keep the first fix's values.
                if (h == null) {
                    h = new Location(location);
                } else {
                    h.setLongitude(location.getLongitude());
                    h.setLatitude(location.getLatitude());
                    h.setAccuracy(location.getAccuracy());
                    h.setProvider(location.getProvider());
                    h.setTime(location.getTime());
                    h.setSpeed(location.getSpeed());
                    h.setAltitude(location.getAltitude());
                }

                // The circle is built once, from the first fix and the current style; later fixes
                // only move and resize it below.
                if (e == null) {
                    CircleOptions options = new CircleOptions();
                    options.radius(location.getAccuracy()).center(new LatLng(location.getLatitude(), location.getLongitude())).fillColor(g.getFillColor())
                            .strokeColor(g.getStrokeColor()).strokeWidth(g.getStrokeWidth());
                    e = b.a(options);
                }
                if (d == null) {
                    MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(location.getLatitude(), location.getLongitude())).anchor(g.getAnchorU(), g.getAnchorV()).icon(g.getMyLocationIcon());
                    // The result of a.a(options, a) becomes the marker; its info window is
                    // disabled so tapping it shows none.
                    d = a.a(options, a);
                    if (d != null) {
                        d.setInfoWindowEnable(false);
                    }
                }

                // Both objects are repositioned on every fix, including the first one that just
                // created them.
                if (g != null) {
                    LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
                    if (e != null) {
                        e.setCenter(center);
                        e.setRadius(location.getAccuracy());
                    }
                    if (d != null) {
                        d.setPosition(center);
                    }

                    // Type 1 turns the marker to the bearing, 2 changes nothing more, and 3 turns
                    // the camera to the bearing. Any other value turns the marker and recentres
                    // the camera; for example, type 0 with bearing 90 rotates the marker to 90 and
                    // moves the camera to the fix.
                    switch (g.getMyLocationType()) {
                    case 1:
                        if (d != null) {
                            d.setRotation(location.getBearing());
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                        if (c != null) {
                            // The current camera is read so that its tilt is kept while only the
                            // bearing changes.
                            CameraPosition oldPosition = c.a();
                            c.a(CameraUpdateFactory.rotateTo(location.getBearing(), oldPosition.tilt));
                        }
                        break;
                    default:
                        if (d != null) {
                            d.setRotation(location.getBearing());
                        }
                        if (c != null) {
                            c.a(CameraUpdateFactory.newLatLng(center));
                        }
                        break;
                    }
                }

                // The change listener runs last and gets the incoming fix, not the stored copy.
                if (f != null) {
                    f.onMyLocationChange(location);
                }
            }
        };
    }

    @Override
    public final Location d() {
        if (h == null) {
            return null;
        }
        // A new copy on each call, so callers cannot change the stored fix.
        return new Location(h);
    }
}
