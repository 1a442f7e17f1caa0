// Stand-in for the Tencent map SDK's EmergeAnimation (nothing is drawn): a line that grows out of a start point.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class EmergeAnimation extends Animation {
    private final LatLng startPoint;

    public EmergeAnimation(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }
}
