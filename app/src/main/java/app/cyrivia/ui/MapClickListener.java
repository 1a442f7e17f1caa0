package app.cyrivia.ui;

import com.alvinor.cyrivia.MainFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import kotlin.jvm.internal.Intrinsics;

public final class MapClickListener implements TencentMap.OnMapClickListener {

    @Override
    public final void onMapClick(LatLng latLng) {
        // A plain tap clears lastQuery and stores the point only as defaultLatLng. Unlike a long
        // press, it starts no location query.
        this.fragment.lastQuery = "";
        LatLng clicked = latLng;
        MainFragment target = this.fragment;
        Intrinsics.checkExpressionValueIsNotNull(clicked, "latLng");
        target.defaultLatLng = clicked;
    }

    public final MainFragment fragment;

    public MapClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }
}
