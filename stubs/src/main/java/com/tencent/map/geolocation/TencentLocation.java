// Stand-in for the Tencent location SDK's TencentLocation (a device, not rebuilt): one fix of Android's GPS provider.
package com.tencent.map.geolocation;

import android.location.Location;

public class TencentLocation {
    /** The error code of a good fix. */
    public static final int ERROR_OK = 0;

    private final Location fix;

    public TencentLocation(Location fix) {
        this.fix = fix;
    }

    /** Degrees. */
    public double getLatitude() {
        return fix.getLatitude();
    }

    /** Degrees. */
    public double getLongitude() {
        return fix.getLongitude();
    }

    /** Metres per second. */
    public float getSpeed() {
        return fix.getSpeed();
    }

    /** Degrees clockwise from north. */
    public float getBearing() {
        return fix.getBearing();
    }

    /** Metres. */
    public float getAccuracy() {
        return fix.getAccuracy();
    }
}
