// Stand-in for a Tencent map SDK internal: a marker's entry in the map's accessibility list, in reading order
// (top to bottom, then left to right).
package com.tencent.map.sdk.overlay;

import android.graphics.Rect;
import android.view.View;

public class MarkerAccessibilityItem extends AccessibilityItem implements Comparable<MarkerAccessibilityItem> {
    public final MarkerItem item;

    public MarkerAccessibilityItem(View host, MarkerItem item) {
        super(host);
        this.item = item;
    }

    @Override
    public int compareTo(MarkerAccessibilityItem other) {
        Rect bounds = item.getScreenBounds();
        Rect otherBounds = other.item.getScreenBounds();
        if (bounds.top != otherBounds.top) {
            return Integer.compare(bounds.top, otherBounds.top);
        }
        return Integer.compare(bounds.left, otherBounds.left);
    }
}
