// Stand-in for the Tencent map SDK's LocationSource: what feeds the map's my-location layer with fixes.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    /** Start handing fixes to the listener. */
    void activate(OnLocationChangedListener listener);

    /** Stop handing fixes on. */
    void deactivate();
}
