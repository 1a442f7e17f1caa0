package app.cyrivia.ui;

import com.alvinor.cyrivia.MainFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public final class MapLongClickListener implements TencentMap.OnMapLongClickListener {

    @Override
    public final void onMapLongClick(LatLng latLng) {
        MainFragment target = this.fragment;
        // A long press carries no place name, so lastQuery is cleared before the point is stored
        // and queried.
        target.lastQuery = "";
        j.o.c.i_2.b(latLng, "latLng");
        MainFragment.setCurrentLatLng(target, latLng);
        target = this.fragment;
        // Reads the point back through getCurrentLatLng, so setCurrentLatLng must run first.
        MainFragment.getMapWebServices(target).queryLocation(fragment.getCurrentLatLng());
    }

    public final MainFragment fragment;


    public MapLongClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }
}
