package app.cyrivia.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.favorites.adapter.FavoriteCategoryAdapter;

import com.alvinor.cyrivia.FavoriteSiteListFragment;
import com.alvinor.cyrivia.R;

/**
 * Switches the list from categories to the sites of the tapped category.
 */
public final class FavCategoryClickListener implements FavoriteCategoryAdapter.FavoriteCategoryClickListener {
    public final FavoriteSiteListFragment fragment;

    public FavCategoryClickListener(FavoriteSiteListFragment favoriteSiteListFragment) {
        this.fragment = favoriteSiteListFragment;
    }

    @Override // app.favorites.adapter.FavoriteCategoryAdapter.FavoriteCategoryClickListener
    public void onCategoryClick(View view, int position) {
        // position indexes sitesByCategory and categoryNames together, so both must share order
        // and length.
        FavoriteSiteListFragment.updateCheckBoxMenu(this.fragment, true);
        // pendingSites is the list that selection works against. CheckedItemsHandler and the
        // select-all menu index it by position.
        this.fragment.pendingSites.clear();
        this.fragment.pendingSites.addAll(this.fragment.sitesByCategory.get(position));
        RecyclerView recyclerView = FavoriteSiteListFragment.getBinding(this.fragment).favoriteSiteList;
        // Span count 1 with orientation 1 (VERTICAL) gives a single-column vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        RecyclerView recyclerView2 = FavoriteSiteListFragment.getBinding(this.fragment).favoriteSiteList;
        recyclerView2.setAdapter(FavoriteSiteListFragment.getFavListAdapter(this.fragment));
        FavoriteSiteListFragment.getFavListAdapter(this.fragment).submitList(this.fragment.sitesByCategory.get(position));
        TextView textView = FavoriteSiteListFragment.getBinding(this.fragment).tvToolbarTitle;
        textView.setText(this.fragment.getResources().getString(R.string.fav_site_click_long_click));
        // currentCategory later forms part of the share file name.
        this.fragment.currentCategory = this.fragment.categoryNames.get(position);
        TextView textView2 = FavoriteSiteListFragment.getBinding(this.fragment).tvFavSiteCategoryInfo;
        textView2.setText(this.fragment.categoryNames.get(position));
        TextView textView3 = FavoriteSiteListFragment.getBinding(this.fragment).tvFavSiteCheckedInfo;
        // Selection starts empty, so a category of 5 sites reports 0 checked out of 5.
        textView3.setText(this.fragment.getString(R.string.fav_site_checked, 0, Integer.valueOf(this.fragment.sitesByCategory.get(position).size())));
    }
}
