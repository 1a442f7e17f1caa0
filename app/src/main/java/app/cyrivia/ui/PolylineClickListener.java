/*
 * Reacts only to the fragment's route polyline, compared by reference; other polylines and the
 * tapped position are ignored.
 */
package app.cyrivia.ui;

import com.alvinor.cyrivia.MainFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

/**
 * A tap on my route's line shows the whole route, as the show-all button does.
 */
public final class PolylineClickListener implements TencentMap.OnPolylineClickListener {
    public final MainFragment fragment;

    public PolylineClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPolylineClick(Polyline polyline, LatLng latLng) {
        if (polyline == this.fragment.sitesPolyLine) {
            // getSiteOverlays is read at tap time, so the fit covers the overlays present at that
            // moment.
            this.fragment.fitMapToRoute(this.fragment.getSiteOverlays());
        }
    }
}
