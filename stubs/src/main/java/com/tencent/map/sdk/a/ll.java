// Stand-in for a Tencent map SDK internal: marker groups by layer code (mc).
package com.tencent.map.sdk.a;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.List;

public interface ll {
    /** Removes every marker of the group. */
    void a(String layerCode);

    void a(String layerCode, Marker marker);

    /** Adds the marker of that id. */
    void a(String layerCode, String id);

    void a(String layerCode, List<Marker> markers);

    void a(String layerCode, boolean visible);

    /** Gives the marker of that id new options; false when there is none. */
    boolean a(String layerCode, String markerId, MarkerOptions options);

    /** The group's markers, or null. */
    List<Marker> b(String layerCode);

    /** Removes the marker; true when it is gone. */
    boolean b(String layerCode, Marker marker);

    /** Removes the marker of that id; true when it is gone. */
    boolean b(String layerCode, String id);

    /** The marker of that id, or null. */
    Marker c(String layerCode, String id);

    /** The ids of the group's markers, or null. */
    List<String> c(String layerCode);

    boolean c(String layerCode, Marker marker);

    /** Refreshes the group. */
    void d(String layerCode);

    boolean d(String layerCode, Marker marker);

    boolean d(String layerCode, String id);

    boolean e(String layerCode, String id);
}
