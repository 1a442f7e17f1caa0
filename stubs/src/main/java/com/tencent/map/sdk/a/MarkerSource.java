// Stand-in for a Tencent map SDK internal: where a marker group (mb) finds markers by id, and whether they show.
package com.tencent.map.sdk.a;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public abstract class MarkerSource {
    /** Whether the group shows. */
    public boolean b = true;

    /** The marker of that id, or null. */
    public abstract Marker b(String id);
}
