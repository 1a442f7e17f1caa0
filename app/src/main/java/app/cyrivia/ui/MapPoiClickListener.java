/*
 * A tap on a map point of interest keeps its name as the last query, makes its position current,
 * and starts a reverse geocode of that position.
 */
package app.cyrivia.ui;

import com.alvinor.cyrivia.MainFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;

public final class MapPoiClickListener implements TencentMap.OnMapPoiClickListener {

    @Override
    public final void onClicked(MapPoi mapPoi) {
        this.fragment.lastQuery = mapPoi.name;
        this.fragment.setCurrentLatLng(mapPoi.position);
        this.fragment.getMapWEBServices().reverseGeocode(this.fragment.getCurrentLatLng());
    }

    public final MainFragment fragment;

    public MapPoiClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }


}
