/*
 * Lifecycle observer that loads each emitted favorite site into the main screen's add-favorite
 * panel. It fills the title and address fields, moves the fragment's current coordinates to the
 * site and stores the site as navDestination. Until a shared-preferences flag is set, it also
 * shows a tip whose action sets that flag.
 */
package app.cyrivia.ui;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.data.favorite.FavoriteSite;

import com.alvinor.cyrivia.MainFragment;
import com.alvinor.cyrivia.R;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public final class MainSiteObserver<T> implements Observer<T> {
    public final MainFragment fragment;

    public MainSiteObserver(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onChanged(T t) {
        // The emitted value must be a FavoriteSite: another type throws ClassCastException, and
        // null passes the cast but fails at the first field read.
        FavoriteSite site = (FavoriteSite) t;
        // The panel is only shown when isCloudRoute is false. The fields below are filled in
        // either case.
        if (!this.fragment.isCloudRoute()) {
            this.fragment.showPanel(this.fragment.findCachedView(R.id.layout_my_site_add));
        }
        ((EditText) this.fragment.findCachedView(R.id.et_my_site_add_title)).setText(site.title);
        ((TextView) this.fragment.findCachedView(R.id.tv_my_site_add_address)).setText(site.address);
        this.fragment.setCurrentLatLng(new LatLng(site.lat, site.lng));
        // The flag defaults to false, so the tip returns on every emission until the user taps its
        // action; dismissing the tip any other way leaves the flag unset.
        if (!this.fragment.getSharedPref().getBoolean(this.fragment.getString(R.string.is_known_click_current_site_to_add_fav_key), false)) {
            Log.d("MainFragment", "tip of click current");
            Snackbar snackbar = Snackbar.make(this.fragment.findCachedView(R.id.root_layout), R.string.tips_operation_click_current_to_add_fav_string, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.I_know_string, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SharedPreferences.Editor edit = MainSiteObserver.this.fragment.getSharedPref().edit();
                    edit.putBoolean(MainSiteObserver.this.fragment.getString(R.string.is_known_click_current_site_to_add_fav_key), true);
                    edit.apply();
                }
            });
            snackbar.show();
        }
        this.fragment.navDestination = site;
        Log.d("MainFragment", "observe  " + site);
    }
}
