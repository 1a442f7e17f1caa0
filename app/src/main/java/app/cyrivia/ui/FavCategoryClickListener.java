/*
 * Handles a tap on a category row by switching the shared list from categories to that category's
 * sites. The position indexes sitesByCategory and categoryNames together, so the two must stay
 * aligned. It copies the sites into pendingSites, which select-all and CheckedItemsHandler resolve
 * positions against, swaps in the site adapter and resets the header texts with zero checked.
 */
package app.cyrivia.ui;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.favorites.adapter.FavoriteCategoryAdapter;

import com.alvinor.cyrivia.FavoriteSiteListFragment;
import com.alvinor.cyrivia.R;

public final class FavCategoryClickListener implements FavoriteCategoryAdapter.FavoriteCategoryClickListener {
    public final FavoriteSiteListFragment fragment;

    public FavCategoryClickListener(FavoriteSiteListFragment favoriteSiteListFragment) {
        this.fragment = favoriteSiteListFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        this.fragment.updateCheckBoxMenu(true);
        // Clearing first leaves pendingSites holding only this category's sites, so its positions
        // match the list submitted to the adapter below.
        this.fragment.pendingSites.clear();
        this.fragment.pendingSites.addAll(this.fragment.sitesByCategory.get(position));
        // A span count of 1 with VERTICAL orientation gives a single-column vertical list.
        this.fragment.getBinding().favoriteSiteList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        this.fragment.getBinding().favoriteSiteList.setAdapter(this.fragment.getFavListAdapter());
        this.fragment.getFavListAdapter().submitList(this.fragment.sitesByCategory.get(position));
        this.fragment.getBinding().tvToolbarTitle.setText(this.fragment.getResources().getString(R.string.fav_site_click_long_click));
        this.fragment.currentCategory = this.fragment.categoryNames.get(position);
        this.fragment.getBinding().tvFavSiteCategoryInfo.setText(this.fragment.categoryNames.get(position));
        this.fragment.getBinding().tvFavSiteCheckedInfo.setText(this.fragment.getString(R.string.fav_site_checked, 0, this.fragment.sitesByCategory.get(position).size()));
    }
}
