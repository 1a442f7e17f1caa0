// Stand-in for the Tencent location SDK's TencentLocationListener: what gets the fixes TencentLocationManager hands on.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    /** A fix; error is TencentLocation.ERROR_OK for a good one, and reason says why otherwise. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    /** A change of a location provider's state. */
    void onStatusUpdate(String name, int status, String desc);
}
