// Stand-in for the Tencent map SDK's Animation (nothing is drawn): what an overlay does as it appears or changes.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.map.sdk.overlay.GlAnimation;

public abstract class Animation {
    /** The renderer's side of the animation. */
    public GlAnimation glAnimation = new GlAnimation();
}
