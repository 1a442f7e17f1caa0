// Stand-in for the Tencent map SDK's CameraUpdate: a change to the camera, applied by TencentMap.moveCamera and
// animateCamera.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

import java.util.function.UnaryOperator;

public final class CameraUpdate {
    private final UnaryOperator<CameraPosition> change;

    CameraUpdate(UnaryOperator<CameraPosition> change) {
        this.change = change;
    }

    /** The position the camera takes from the current one. */
    CameraPosition applyTo(CameraPosition current) {
        return change.apply(current);
    }
}
