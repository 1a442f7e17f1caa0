/*
 * Rebuilds the fragment's selected-site list from a position-to-checked map and brings the screen
 * in line with it. Each call clears selectedSites, then adds the pendingSites entry for every key
 * whose value is true, so pendingSites must already hold the list those positions refer to. The
 * resulting count drives the checked-info text, the share and delete menu state and the toolbar
 * select-all box.
 */
package app.cyrivia.ui;

import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.alvinor.cyrivia.FavoriteSiteListFragment;
import com.alvinor.cyrivia.R;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CheckedItemsHandler extends Lambda<Unit> implements Function1<Map<Integer, ? extends Boolean>, Unit> {
    public final FavoriteSiteListFragment fragment;

    public CheckedItemsHandler(FavoriteSiteListFragment favoriteSiteListFragment) {
        super(1);
        this.fragment = favoriteSiteListFragment;
    }

    @Override
    public Unit invoke(Map<Integer, ? extends Boolean> map) {
        this.fragment.selectedSites.clear();
        Log.d("FavListFragment", "checkedItemMap: " + this.fragment.selectedSites);
        int checkedCount = 0;
        for (Map.Entry<Integer, ? extends Boolean> entry : map.entrySet()) {
            int position = entry.getKey();
            if (entry.getValue().booleanValue()) {
                checkedCount++;
                // Keys are used directly as positions in pendingSites, so selected sites are added
                // in the map's iteration order.
                this.fragment.selectedSites.add(this.fragment.pendingSites.get(position));
            }
        }
        this.fragment.getBinding().tvFavSiteCheckedInfo.setText(this.fragment.getString(R.string.fav_site_checked, checkedCount, this.fragment.pendingSites.size()));
        this.fragment.updateShareDeleteMenu(checkedCount != 0);
        // Example: 3 of 3 checked ticks the select-all box and 1 of 3 unticks it; an empty map
        // with an empty list also ticks it, since 0 equals 0.
        if (checkedCount == this.fragment.pendingSites.size()) {
            MenuItem checkBoxItem = ((Toolbar) this.fragment.findCachedView(R.id.toolbar)).getMenu().findItem(R.id.menu_check_box);
            checkBoxItem.setChecked(true);
            checkBoxItem.setIcon(R.drawable.action_bar_checked);
        } else if (checkedCount >= 0 && this.fragment.pendingSites.size() > checkedCount) {
            MenuItem checkBoxItem = ((Toolbar) this.fragment.findCachedView(R.id.toolbar)).getMenu().findItem(R.id.menu_check_box);
            checkBoxItem.setChecked(false);
            checkBoxItem.setIcon(R.drawable.action_bar_uncheck);
        }
        Log.d("FavListFragment", "checked map item: " + map);
        return Unit.INSTANCE;
    }
}
