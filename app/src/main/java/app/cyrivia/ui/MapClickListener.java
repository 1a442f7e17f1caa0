/*
 * A plain map click clears the last search text and stores the tapped point as the fragment's
 * default position, without any geocoding.
 */
package app.cyrivia.ui;

import com.alvinor.cyrivia.MainFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public final class MapClickListener implements TencentMap.OnMapClickListener {

    @Override
    public final void onMapClick(LatLng latLng) {
        this.fragment.lastQuery = "";
        this.fragment.defaultLatLng = latLng;
    }

    public final MainFragment fragment;

    public MapClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }
}
