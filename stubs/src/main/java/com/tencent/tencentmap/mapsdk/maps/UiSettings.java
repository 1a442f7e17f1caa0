// Stand-in for the Tencent map SDK's UiSettings (no controls are drawn): keeps the switches it is given.
package com.tencent.tencentmap.mapsdk.maps;

public final class UiSettings {
    private boolean compassEnabled = false;
    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    /** Scroll, zoom, rotate and tilt gestures, all together. */
    public boolean isAllGesturesEnabled() {
        return allGesturesEnabled;
    }

    public void setAllGesturesEnabled(boolean allGesturesEnabled) {
        // In the SDK, false stops the user moving the map by touch; this stub takes no touches, so
        // it only keeps the flag.
        this.allGesturesEnabled = allGesturesEnabled;
    }
}
