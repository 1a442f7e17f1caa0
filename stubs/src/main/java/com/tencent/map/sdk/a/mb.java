// Stand-in for a Tencent map SDK internal: a group of markers (mc keeps them by layer code).
package com.tencent.map.sdk.a;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public final class mb {
    /** The group's markers, in the order they joined. */
    public List<Marker> a = new ArrayList<>();
    /** Where the group's markers come from; may be null. */
    public MarkerSource b;

    public void a(Marker marker) {
        a.add(marker);
    }
}
