/*
 * Decides for each marker whether to supply a view; the test is by reference against the
 * fragment's currentMarker, and a new view is inflated on every request.
 */
package app.cyrivia.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alvinor.cyrivia.MainFragment;
import com.alvinor.cyrivia.R;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/**
 * The current marker's info window is map_my_infowindow; the other markers have none.
 */
public final class MarkerInfoWindowAdapter implements TencentMap.InfoWindowAdapter {
    public final MainFragment fragment;

    public MarkerInfoWindowAdapter(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        // This is a reference comparison, so only that exact marker object qualifies.
        if (marker != this.fragment.currentMarker) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(this.fragment.binding.getRoot().getContext());
        // Inflated without a parent and without attaching; the map places the returned root view
        // itself.
        return DataBindingUtil.inflate(inflater, R.layout.map_my_infowindow, null, false).getRoot();
    }
}
