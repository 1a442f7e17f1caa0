// Stand-in for a Tencent map SDK internal: an item on the map, kept by id in a VectorMapDelegate.
package com.tencent.map.sdk.overlay;

import java.util.concurrent.atomic.AtomicInteger;

public class OverlayItem extends RenderItem {
    private static final AtomicInteger COUNT = new AtomicInteger();

    public final String id = "OverlayItem" + COUNT.incrementAndGet();
    private float rotation = 0f;

    /** Degrees, clockwise. */
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** Lets go of what the item holds once it leaves the map; a plain item holds nothing. */
    public void release() {
    }
}
