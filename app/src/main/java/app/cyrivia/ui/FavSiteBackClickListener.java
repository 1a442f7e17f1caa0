/*
 * Back-button handler whose action depends on which adapter the shared list shows. On the category
 * adapter it leaves the screen through the navigation controller. On the site adapter it returns
 * to the category list, clearing checked positions and resetting the header texts, which reverses
 * what FavCategoryClickListener sets up.
 */
package app.cyrivia.ui;

import android.util.Log;
import android.view.View;

import androidx.navigation.ViewKt;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.favorites.adapter.FavoriteCategoryAdapter;
import app.favorites.adapter.FavoriteSiteAdapter;

import com.alvinor.cyrivia.FavoriteSiteListFragment;
import com.alvinor.cyrivia.R;

public final class FavSiteBackClickListener implements View.OnClickListener {
    public final FavoriteSiteListFragment fragment;

    public FavSiteBackClickListener(FavoriteSiteListFragment favoriteSiteListFragment) {
        this.fragment = favoriteSiteListFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.getBinding().favoriteSiteList.getAdapter() instanceof FavoriteCategoryAdapter) {
            ViewKt.findNavController(view).navigateUp();
        }
        // Only one branch runs per click, because the category branch navigates without changing
        // the adapter.
        if (this.fragment.getBinding().favoriteSiteList.getAdapter() instanceof FavoriteSiteAdapter) {
            Log.d("FavListFragment", "返回显示分类");
            this.fragment.updateCheckBoxMenu(false);
            FavoriteSiteAdapter favListAdapter = this.fragment.getFavListAdapter();
            // Selections are cleared before the swap so the next category opens with nothing
            // checked, and notifyDataSetChanged redraws rows from the emptied map.
            favListAdapter.selectedPositions.clear();
            favListAdapter.notifyDataSetChanged();
            this.fragment.getBinding().favoriteSiteList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            this.fragment.getBinding().favoriteSiteList.setAdapter(this.fragment.categoryAdapter);
            this.fragment.getBinding().tvToolbarTitle.setText(this.fragment.getResources().getString(R.string.fav_site_category));
            this.fragment.getBinding().tvFavSiteCategoryInfo.setText(this.fragment.getString(R.string.fav_site_and_category_num, this.fragment.sites.size(), this.fragment.categoryNames.size()));
            this.fragment.getBinding().tvFavSiteCheckedInfo.setText("");
        }
    }
}
