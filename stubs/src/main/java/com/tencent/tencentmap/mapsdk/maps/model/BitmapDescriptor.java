// Stand-in for the Tencent map SDK's BitmapDescriptor (icons are not drawn): holds the view the icon was made from.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.View;

public final class BitmapDescriptor {
    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
