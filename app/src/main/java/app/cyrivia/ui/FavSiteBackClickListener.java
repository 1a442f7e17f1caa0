package app.cyrivia.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.ViewKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.favorites.adapter.FavoriteCategoryAdapter;
import app.favorites.adapter.FavoriteSiteAdapter;

import com.alvinor.cyrivia.FavoriteSiteListFragment;
import com.alvinor.cyrivia.R;

/**
 * Back from a category's site list returns to the category list. Back from the category list
 * leaves the screen.
 */
public final class FavSiteBackClickListener implements View.OnClickListener {
    public final FavoriteSiteListFragment fragment;

    public FavSiteBackClickListener(FavoriteSiteListFragment favoriteSiteListFragment) {
        this.fragment = favoriteSiteListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecyclerView recyclerView = this.fragment.getBinding().favoriteSiteList;
        // The current adapter tells which level is showing.
        if (recyclerView.getAdapter() instanceof FavoriteCategoryAdapter) {
            ViewKt.findNavController(view).navigateUp();
        }
        RecyclerView recyclerView2 = this.fragment.getBinding().favoriteSiteList;
        if (recyclerView2.getAdapter() instanceof FavoriteSiteAdapter) {
            Log.d("FavListFragment", "返回显示分类");
            // Selection is cleared before swapping adapters, so reopening a category starts with
            // nothing checked.
            this.fragment.updateCheckBoxMenu(false);
            FavoriteSiteAdapter favListAdapter = this.fragment.getFavListAdapter();
            favListAdapter.selectedPositions.clear();
            favListAdapter.notifyDataSetChanged();
            RecyclerView recyclerView3 = this.fragment.getBinding().favoriteSiteList;
            recyclerView3.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            RecyclerView recyclerView4 = this.fragment.getBinding().favoriteSiteList;
            recyclerView4.setAdapter(this.fragment.categoryAdapter);
            TextView textView = this.fragment.getBinding().tvToolbarTitle;
            textView.setText(this.fragment.getResources().getString(R.string.fav_site_category));
            TextView textView2 = this.fragment.getBinding().tvFavSiteCategoryInfo;
            // Totals span all categories, for example 12 sites in 3 categories.
            textView2.setText(this.fragment.getString(R.string.fav_site_and_category_num, Integer.valueOf(this.fragment.sites.size()), Integer.valueOf(this.fragment.categoryNames.size())));
            TextView textView3 = this.fragment.getBinding().tvFavSiteCheckedInfo;
            // The checked count applies only inside a category, so it is blanked here.
            textView3.setText("");
        }
    }
}
