package app.cyrivia.ui;

import com.alvinor.cyrivia.MainFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import kotlin.jvm.internal.Intrinsics;

public final class MapLongClickListener implements TencentMap.OnMapLongClickListener {

    @Override
    public final void onMapLongClick(LatLng latLng) {
        MainFragment target = this.fragment;
        // A long press carries no place name, so lastQuery is cleared before the point is stored
        // and queried.
        target.lastQuery = "";
        Intrinsics.checkExpressionValueIsNotNull(latLng, "latLng");
        target.setCurrentLatLng(latLng);
        target = this.fragment;
        // Reads the point back through getCurrentLatLng, so setCurrentLatLng must run first.
        target.getMapWEBServices().reverseGeocode(fragment.getCurrentLatLng());
    }

    public final MainFragment fragment;


    public MapLongClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }
}
