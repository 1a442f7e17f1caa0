// Stand-in for a Tencent map SDK internal: the my-location layer (ly), as the map drives it.
package com.tencent.map.sdk.a;

import android.location.Location;

import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

public interface li {
    /** Shows the user's location. */
    void a();

    /** Takes the source of fixes. */
    void a(LocationSource source);

    void a(MyLocationStyle style);

    /** Hides the user's location. */
    void b();

    /** Whether the user's location is shown. */
    boolean c();

    /** The last fix, or null. */
    Location d();
}
