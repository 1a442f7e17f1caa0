// Stand-in for a Tencent map SDK internal: one entry of the map's accessibility list.
package com.tencent.map.sdk.overlay;

import android.view.View;

public class AccessibilityItem {
    public final View host;

    public AccessibilityItem(View host) {
        this.host = host;
    }
}
