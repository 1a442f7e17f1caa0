// Stand-in for a Tencent map SDK internal: the map's accessibility list, with its marker entries and other entries.
package com.tencent.map.sdk.overlay;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AccessibilityItemHolder {
    public final View host;
    public final List<AccessibilityItem> items = new ArrayList<>();
    public final List<MarkerAccessibilityItem> markerItems = new ArrayList<>();
    public final List<AccessibilityItem> otherItems = new ArrayList<>();

    public AccessibilityItemHolder(View host) {
        this.host = host;
    }
}
