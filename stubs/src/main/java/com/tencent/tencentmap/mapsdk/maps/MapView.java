// Stand-in for the Tencent map SDK's MapView (a renderer, not rebuilt): a view usable from layouts that owns one
// TencentMap. Nothing is drawn, so the lifecycle calls have nothing to start or stop; onDestroy drops the overlays for good.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends BaseMapView {
    private final TencentMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attributes) {
        super(context, attributes);
        map = new TencentMap(this);
    }

    public TencentMap getMap() {
        return map;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        map.destroy();
    }
}
