/*
 * Ignores which marker was clicked: only the current marker gets an info window from
 * MarkerInfoWindowAdapter, so any click here is for that site.
 */
package app.cyrivia.ui;

import androidx.navigation.ViewKt;

import com.alvinor.cyrivia.MainFragment;
import com.alvinor.cyrivia.R;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/**
 * A click on the current marker's info window opens the add-favorite screen for navDestination,
 * which is the view model's selected site.
 */
public final class InfoWindowClickListener implements TencentMap.OnInfoWindowClickListener {
    public final MainFragment fragment;

    public InfoWindowClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        // The controller is found from the binding's root view, which must sit inside a NavHost,
        // or findNavController throws.
        ViewKt.findNavController(this.fragment.binding.getRoot()).navigate(R.id.fragment_fav_add);
    }
}
