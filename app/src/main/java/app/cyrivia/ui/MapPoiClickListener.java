package app.cyrivia.ui;

import com.alvinor.cyrivia.MainFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import kotlin.jvm.internal.Intrinsics;

public final class MapPoiClickListener implements TencentMap.OnMapPoiClickListener {

    @Override
    public final void onClicked(MapPoi mapPoi) {
        MainFragment target = this.fragment;
        String name = mapPoi.name;
        Intrinsics.checkExpressionValueIsNotNull(name, "mapPoi.name");
        // The POI name becomes lastQuery. Taps and long presses clear it instead.
        target.lastQuery = name;
        target = this.fragment;
        LatLng position = mapPoi.position;
        Intrinsics.checkExpressionValueIsNotNull(position, "mapPoi.position");
        target.setCurrentLatLng(position);
        MainFragment current = this.fragment;
        // Reads the position back through getCurrentLatLng, so setCurrentLatLng above must come
        // first.
        current.getMapWEBServices().reverseGeocode(this.fragment.getCurrentLatLng());
    }

    public final MainFragment fragment;

    public MapPoiClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }


}
