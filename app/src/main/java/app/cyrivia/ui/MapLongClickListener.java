/*
 * A long press clears the last search text, makes the pressed point the current position, and
 * starts a reverse geocode of that point through the fragment's web services.
 */
package app.cyrivia.ui;

import com.alvinor.cyrivia.MainFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public final class MapLongClickListener implements TencentMap.OnMapLongClickListener {

    @Override
    public final void onMapLongClick(LatLng latLng) {
        this.fragment.lastQuery = "";
        this.fragment.setCurrentLatLng(latLng);
        this.fragment.getMapWEBServices().reverseGeocode(this.fragment.getCurrentLatLng());
    }

    public final MainFragment fragment;


    public MapLongClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }
}
