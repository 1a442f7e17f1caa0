// Stand-in for a Tencent map SDK internal: what adds markers to the map.
package com.tencent.map.sdk.a;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public interface kz {
    /** Adds a marker; the builder passed along is the one adding it. Null when none could be added. */
    Marker a(MarkerOptions options, kz builder);
}
