// Stand-in for a Tencent map SDK internal: marker operations by marker id (MarkerManager2).
package com.tencent.map.sdk.overlay;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.List;

public interface MarkerDelegate {
    Marker addMarker(MarkerOptions options, MarkerController markerCallback);

    void removeMarker(String id);

    void clearAllMarkers();

    void refreshMarker(String id);

    void refreshMap();

    void setInfoWindowAdapter(TencentMap.InfoWindowAdapter infoWindowAdapter);

    void setOnMarkerDragListener(TencentMap.OnMarkerDragListener listener);

    void setMarkerIcon(String id, BitmapDescriptor bitmapDescriptor);

    void setMarkerAnchor(String id, float x, float y);

    void setMarkerAlpha(String id, float alpha);

    void setMarkerPosition(String id, LatLng latLng);

    void setMarkerVisible(String id, boolean visible);

    void setMarkerZIndex(String id, int zIndex);

    void setMarkerPixelPosition(String id, int x, int y);

    void setMarkerAnimation(String id, Animation animation);

    void setMarkerScale(String id, float scale);

    void setMarkerRotation(String id, float rotation);

    void setInfoWindowEnabled(String id, boolean enable);

    void updateMarkerOptions(String id, MarkerOptions markerOptions);

    LatLng getMarkerPosition(String id);

    boolean isInfoWindowShown(String id);

    float getMarkerRotation(String id);

    boolean isMarkerVisible(String id);

    boolean isMarkerDraggable(String id);

    boolean isMarkerFlat(String id);

    List<MapElement> getMarkerInfoViews(String id);

    void dismissInfoWindow(String id);

    void hideInfoWindow(String id);

    boolean showInfoWindow(String id);

    boolean hideInfoWindowNow(String id);

    void toggleInfoWindow(String id);

    void setMarkerDraggable(String id, boolean draggable);
}
