/*
 * Declares typed handles to the views of the favorite-add screen laid out in
 * R.layout.fragment_fav_add, plus one bindable FavoriteSite. The static inflate method inflates
 * that layout through ViewDataBinding and casts the result to this type. The caller therefore
 * receives whichever concrete subclass the data binding runtime maps to the layout. That subclass
 * finds the views, passes them to the constructor below and implements setFavoriteSite. The views
 * are fixed once constructed, while favoriteSite changes through the setter, which schedules the
 * rebind that copies its fields into the edit texts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.data.favorite.FavoriteSite;

import com.alvinor.cyrivia.R;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentFavAddBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final Button btnContacts;
    @NonNull
    public final Button btnDial;
    @NonNull
    public final Button btnFavSiteAddCategory;
    @NonNull
    public final Button btnFavSiteAddToDatabase;
    @NonNull
    public final Button btnFavSiteDeleteFromDatabase;
    @NonNull
    public final EditText etFavSiteAddCategory;
    @NonNull
    public final EditText etFavSiteAddress;
    @NonNull
    public final EditText etFavSitePerson;
    @NonNull
    public final EditText etFavSiteTel;
    @NonNull
    public final EditText etFavSiteTitle;
    @NonNull
    public final LinearLayout layoutAddress;
    @NonNull
    public final LinearLayout layoutFavSiteAddCategory;
    @NonNull
    public final LinearLayout layoutFavSiteAddToDatabase;
    @NonNull
    public final LinearLayout layoutPerson;
    @NonNull
    public final LinearLayout layoutTel;
    @NonNull
    public final LinearLayout layoutTitle;
    /**
     * The subclass reads this when bindings execute. Assign it only through setFavoriteSite:
     * writing the field directly marks nothing dirty, so the views keep showing old values until
     * something else triggers a rebind.
     */
    @Bindable
    public FavoriteSite favoriteSite;
    @NonNull
    public final RecyclerView rvFavSiteCategory;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvFavSiteAddress;
    @NonNull
    public final TextView tvFavSiteTitle;
    @NonNull
    public final TextView tvToolbarTitle;

    /**
     * Implementations store the site, mark it dirty and request a rebind. Null is accepted, and
     * the next pass then clears the bound text fields.
     */
    public abstract void setFavoriteSite(@Nullable FavoriteSite favoriteSite);

    /**
     * Each view argument is stored unchanged in the matching final field, so arguments must arrive
     * in the declared order. _localFieldCount is handed to ViewDataBinding as the number of
     * observable fields the subclass watches, which is zero for the subclass shown.
     */
    public FragmentFavAddBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, Button btnContacts, Button btnDial, Button btnFavSiteAddCategory, Button btnFavSiteAddToDatabase, Button btnFavSiteDeleteFromDatabase, EditText etFavSiteAddCategory, EditText etFavSiteAddress, EditText etFavSitePerson, EditText etFavSiteTel, EditText etFavSiteTitle, LinearLayout layoutAddress, LinearLayout layoutFavSiteAddCategory, LinearLayout layoutFavSiteAddToDatabase, LinearLayout layoutPerson, LinearLayout layoutTel, LinearLayout layoutTitle, RecyclerView rvFavSiteCategory, Toolbar toolbar, TextView tvFavSiteAddress, TextView tvFavSiteTitle, TextView tvToolbarTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.btnContacts = btnContacts;
        this.btnDial = btnDial;
        this.btnFavSiteAddCategory = btnFavSiteAddCategory;
        this.btnFavSiteAddToDatabase = btnFavSiteAddToDatabase;
        this.btnFavSiteDeleteFromDatabase = btnFavSiteDeleteFromDatabase;
        this.etFavSiteAddCategory = etFavSiteAddCategory;
        this.etFavSiteAddress = etFavSiteAddress;
        this.etFavSitePerson = etFavSitePerson;
        this.etFavSiteTel = etFavSiteTel;
        this.etFavSiteTitle = etFavSiteTitle;
        this.layoutAddress = layoutAddress;
        this.layoutFavSiteAddCategory = layoutFavSiteAddCategory;
        this.layoutFavSiteAddToDatabase = layoutFavSiteAddToDatabase;
        this.layoutPerson = layoutPerson;
        this.layoutTel = layoutTel;
        this.layoutTitle = layoutTitle;
        this.rvFavSiteCategory = rvFavSiteCategory;
        this.toolbar = toolbar;
        this.tvFavSiteAddress = tvFavSiteAddress;
        this.tvFavSiteTitle = tvFavSiteTitle;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    /**
     * Pass attachToRoot as false when a fragment or RecyclerView will attach the view later. The
     * cast holds because the data binding runtime maps fragment_fav_add to a subclass of this
     * type.
     */
    @NonNull
    public static FragmentFavAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (FragmentFavAddBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_fav_add, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
