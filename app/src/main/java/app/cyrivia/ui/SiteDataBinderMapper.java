/*
 * Maps inflated layouts to data-binding classes for eight bound layouts. A static table turns each
 * layout resource ID into a local constant from 1 to 8, and getDataBinder checks the root view's
 * tag against the expected string before constructing the matching binding. Two more tables serve
 * reverse lookups: tag to layout ID, and binding variable ID to name. collectDependencies adds the
 * base-adapters mapper as a dependency.
 */
package app.cyrivia.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import app.binding.ContentLayoutBinding;
import app.binding.FragmentFavAddBindingImpl;
import app.binding.FragmentFavSiteListBindingImpl;
import app.binding.FragmentMainBindingImpl;
import app.binding.ListItemFavoriteCategoryBindingImpl;
import app.binding.ListItemFavoriteSiteBindingImpl;
import app.binding.ListItemFavoriteSiteCategoryBindingImpl;
import app.binding.ListItemMySitesBindingImpl;

import com.alvinor.cyrivia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SiteDataBinderMapper extends DataBinderMapper {

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not in this table.
   */
  private static final int LAYOUT_FRAGMENTFAVADD = 1;

  private static final int LAYOUT_FRAGMENTFAVLIST = 2;

  private static final int LAYOUT_FRAGMENTMAIN = 3;

  private static final int LAYOUT_LISTITEMFAVORITECATEGORY = 4;

  private static final int LAYOUT_LISTITEMFAVORITESITE = 5;

  private static final int LAYOUT_LISTITEMFAVORITESITECATEGORY = 6;

  private static final int LAYOUT_LISTITEMMYSITES = 7;

  private static final int LAYOUT_MAPMYINFOWINDOW = 8;

  /**
   * Keys are layout resource IDs and values are the local constants above; the initial capacity
   * matches the eight entries.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    // Adding a bound layout takes a new constant, an entry here, a switch case and a tag entry in
    // LayoutIdMap.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fav_add, LAYOUT_FRAGMENTFAVADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fav_list, LAYOUT_FRAGMENTFAVLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_favorite_category, LAYOUT_LISTITEMFAVORITECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_favorite_site, LAYOUT_LISTITEMFAVORITESITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_favorite_site_category, LAYOUT_LISTITEMFAVORITESITECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_my_sites, LAYOUT_LISTITEMMYSITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.map_my_infowindow, LAYOUT_MAPMYINFOWINDOW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An ID missing from the table yields 0, which skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Tags are the layout path plus _0, for example "layout/fragment_main_0" for fragment_main;
      // a root view with no tag is rejected.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTFAVADD: {
          // Tag and layout must agree: a view tagged for another layout throws
          // IllegalArgumentException instead of receiving the wrong binding.
          if ("layout/fragment_fav_add_0".equals(tag)) {
            return new FragmentFavAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fav_add is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVLIST: {
          if ("layout/fragment_fav_list_0".equals(tag)) {
            return new FragmentFavSiteListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fav_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFAVORITECATEGORY: {
          if ("layout/list_item_favorite_category_0".equals(tag)) {
            return new ListItemFavoriteCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_favorite_category is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFAVORITESITE: {
          if ("layout/list_item_favorite_site_0".equals(tag)) {
            return new ListItemFavoriteSiteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_favorite_site is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFAVORITESITECATEGORY: {
          if ("layout/list_item_favorite_site_category_0".equals(tag)) {
            return new ListItemFavoriteSiteCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_favorite_site_category is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMYSITES: {
          if ("layout/list_item_my_sites_0".equals(tag)) {
            return new ListItemMySitesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_my_sites is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPMYINFOWINDOW: {
          if ("layout/map_my_infowindow_0".equals(tag)) {
            // map_my_infowindow is bound by ContentLayoutBinding, a class named differently from
            // its layout, unlike the other seven.
            return new ContentLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for map_my_infowindow is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Array form, for layouts with several root views. It only checks that the first view carries a
   * tag and builds no binding for any of the eight layouts, so it returns null whenever that check
   * does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverses the switch above, mapping a tag string to its layout resource ID and returning 0
    // for a null or unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any ID outside 0 to 5.
    String tmpVal = BrIdMap.brIdNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a single dependency, the base-adapters DataBinderMapperImpl, in a list sized for
    // that one entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new DataBinderMapperImpl());
    return result;
  }

  public static class BrIdMap {
    /**
     * Index 0 is the "_all" entry, and 1 to 5 name the binding variables in alphabetical order.
     */
    public static final SparseArray<String> brIdNames = new SparseArray<String>(6);
    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "clickListener");
      brIdNames.put(2, "favCategoryNameAndCount");
      brIdNames.put(3, "favSite");
      brIdNames.put(4, "favoriteSite");
      brIdNames.put(5, "mySite");
    }
  }

  public static class LayoutIdMap {
    /**
     * Each tag here must match the string getDataBinder checks for that layout, so adding or
     * renaming a layout means editing both places together.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(8);
    static {
      tagToLayoutId.put("layout/fragment_fav_add_0", R.layout.fragment_fav_add);
      tagToLayoutId.put("layout/fragment_fav_list_0", R.layout.fragment_fav_list);
      tagToLayoutId.put("layout/fragment_main_0", R.layout.fragment_main);
      tagToLayoutId.put("layout/list_item_favorite_category_0", R.layout.list_item_favorite_category);
      tagToLayoutId.put("layout/list_item_favorite_site_0", R.layout.list_item_favorite_site);
      tagToLayoutId.put("layout/list_item_favorite_site_category_0", R.layout.list_item_favorite_site_category);
      tagToLayoutId.put("layout/list_item_my_sites_0", R.layout.list_item_my_sites);
      tagToLayoutId.put("layout/map_my_infowindow_0", R.layout.map_my_infowindow);
    }
  }
}
