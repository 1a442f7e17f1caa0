// Stand-in for a Tencent map SDK internal: the map's camera.
package com.tencent.map.sdk.a;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public interface kv {
    /** The current camera position. */
    CameraPosition a();

    /** Moves the camera. */
    void a(CameraUpdate update);
}
