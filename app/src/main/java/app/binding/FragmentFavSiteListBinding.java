/*
 * Holds typed references to the views of the favorite-site list screen: the app bar, the toolbar
 * and its title, a SearchView, an info row with two text views, and the RecyclerView for the list.
 * It declares no bindable variable and no inflate method. Instances come from a subclass that
 * finds the views and passes them to the constructor, after which the references never change.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentFavSiteListBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final RecyclerView favoriteSiteList;
    @NonNull
    public final LinearLayout layoutInfo;
    /**
     * Refers to the layout's outermost view. In subclass constructors this field's name is hidden
     * by the View parameter also named root, so this.root and root are different variables there.
     */
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final SearchView svSearchFav;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvFavSiteCategoryInfo;
    @NonNull
    public final TextView tvFavSiteCheckedInfo;
    @NonNull
    public final TextView tvToolbarTitle;

    public FragmentFavSiteListBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, RecyclerView favoriteSiteList, LinearLayout layoutInfo, CoordinatorLayout root, SearchView svSearchFav, Toolbar toolbar, TextView tvFavSiteCategoryInfo, TextView tvFavSiteCheckedInfo, TextView tvToolbarTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.favoriteSiteList = favoriteSiteList;
        this.layoutInfo = layoutInfo;
        this.root = root;
        this.svSearchFav = svSearchFav;
        this.toolbar = toolbar;
        this.tvFavSiteCategoryInfo = tvFavSiteCategoryInfo;
        this.tvFavSiteCheckedInfo = tvFavSiteCheckedInfo;
        this.tvToolbarTitle = tvToolbarTitle;
    }
}
