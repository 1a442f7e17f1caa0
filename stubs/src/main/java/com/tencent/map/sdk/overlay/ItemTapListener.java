// Stand-in for a Tencent map SDK internal: handles taps on one kind of overlay item (VectorMapDelegate.setTapListener).
package com.tencent.map.sdk.overlay;

import com.tencent.map.lib.basemap.data.GeoPoint;

public interface ItemTapListener {
    /** True when the tap is handled. */
    boolean onMarkerTouched(OverlayItem item, GeoPoint tapGeoPoint);
}
