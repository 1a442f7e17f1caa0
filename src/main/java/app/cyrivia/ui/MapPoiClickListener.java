package app.cyrivia.ui;

import com.alvinor.cyrivia.MainFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;

public final class MapPoiClickListener implements TencentMap.OnMapPoiClickListener {

    @Override
    public final void onClicked(MapPoi mapPoi) {
        MainFragment target = this.fragment;
        String name = mapPoi.name;
        j.o.c.i_2.b(name, "mapPoi.name");
        // The POI name becomes lastQuery. Taps and long presses clear it instead.
        target.lastQuery = name;
        target = this.fragment;
        LatLng position = mapPoi.position;
        j.o.c.i_2.b(position, "mapPoi.position");
        MainFragment.setCurrentLatLng(target, position);
        MainFragment current = this.fragment;
        // Reads the position back through getCurrentLatLng, so setCurrentLatLng above must come
        // first.
        MainFragment.getMapWebServices(current).queryLocation(this.fragment.getCurrentLatLng());
    }

    public final MainFragment fragment;

    public MapPoiClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }


}
