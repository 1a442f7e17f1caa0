// Stand-in for the Tencent map SDK's BaseMapView (a renderer, not rebuilt): the plain view a map lives in.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseMapView extends FrameLayout {
    public BaseMapView(Context context) {
        super(context);
    }

    public BaseMapView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }
}
