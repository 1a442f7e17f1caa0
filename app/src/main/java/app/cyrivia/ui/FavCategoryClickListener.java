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
    public void onItemClick(View view, int position) {
        // position indexes sitesByCategory and categoryNames together, so both must share order
        // and length.
        this.fragment.updateCheckBoxMenu(true);
        // pendingSites is the list that selection works against. CheckedItemsHandler and the
        // select-all menu index it by position.
        this.fragment.pendingSites.clear();
        this.fragment.pendingSites.addAll(this.fragment.sitesByCategory.get(position));
        RecyclerView recyclerView = this.fragment.getBinding().favoriteSiteList;
        // Span count 1 with orientation 1 (VERTICAL) gives a single-column vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        RecyclerView recyclerView2 = this.fragment.getBinding().favoriteSiteList;
        recyclerView2.setAdapter(this.fragment.getFavListAdapter());
        this.fragment.getFavListAdapter().submitList(this.fragment.sitesByCategory.get(position));
        TextView textView = this.fragment.getBinding().tvToolbarTitle;
        textView.setText(this.fragment.getResources().getString(R.string.fav_site_click_long_click));
        // currentCategory later forms part of the share file name.
        this.fragment.currentCategory = this.fragment.categoryNames.get(position);
        TextView textView2 = this.fragment.getBinding().tvFavSiteCategoryInfo;
        textView2.setText(this.fragment.categoryNames.get(position));
        TextView textView3 = this.fragment.getBinding().tvFavSiteCheckedInfo;
        // Selection starts empty, so a category of 5 sites reports 0 checked out of 5.
        textView3.setText(this.fragment.getString(R.string.fav_site_checked, 0, Integer.valueOf(this.fragment.sitesByCategory.get(position).size())));
    }
}
