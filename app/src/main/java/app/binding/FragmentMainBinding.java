/*
 * Holds typed references to the views of the main fragment layout, so callers reach them through
 * fields instead of lookups. The static inflate method inflates that layout through
 * ViewDataBinding, which returns the concrete subclass. That subclass locates each view and hands
 * it to the constructor here, which stores it in a final field. The class declares no variables or
 * expressions; it only exposes views, among them a map view, two lists, a search box, a calendar
 * and several navigation text panels.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alvinor.cyrivia.R;
import com.tencent.tencentmap.mapsdk.maps.MapView;

public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBar;

  @NonNull
  public final TextView btnBarBtnMapSearch;

  @NonNull
  public final TextView btnBarBtnMyRoute;

  @NonNull
  public final TextView btnBarBtnSetup;

  @NonNull
  public final ImageButton btnFavoriteSite;

  @NonNull
  public final ImageButton btnLocation;

  @NonNull
  public final Button btnMySiteAdd;

  @NonNull
  public final Button btnSetupSubmit;

  @NonNull
  public final ImageButton btnShareSetup;

  @NonNull
  public final ImageButton btnShowAllMySites;

  @NonNull
  public final ImageButton btnUploadRoute;

  @NonNull
  public final CalendarView calendarRouteSetupDate;

  @NonNull
  public final ProgressBar determinateBar;

  @NonNull
  public final EditText etMySiteAddTitle;

  @NonNull
  public final EditText etRouteSetupKey;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView ivActDescription;

  @NonNull
  public final ConstraintLayout layoutMapSearch;

  @NonNull
  public final ConstraintLayout layoutMySiteAdd;

  @NonNull
  public final ConstraintLayout layoutNavigationInfo;

  @NonNull
  public final ConstraintLayout layoutNavigationStepInfo;

  @NonNull
  public final LinearLayout layoutRouteSetup;

  @NonNull
  public final ConstraintLayout layoutSpeed;

  /**
   * Typed as the map SDK's own MapView rather than View, so callers can use the map API on it
   * directly.
   */
  @NonNull
  public final MapView myMap;

  /**
   * The layout's root view; the implementation fills it from slot 0, which is the view the binding
   * was created on.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvMapSites;

  @NonNull
  public final RecyclerView rvMySites;

  @NonNull
  public final SearchView svSearchMap;

  @NonNull
  public final TextView tvDistanceToStepEnd;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvIntoNextRoad;

  @NonNull
  public final TextView tvLeftTotalDistance;

  @NonNull
  public final TextView tvLocationSpeedUnit;

  @NonNull
  public final TextView tvMySiteAddAddress;

  @NonNull
  public final TextView tvNavigationDestination;

  @NonNull
  public final TextView tvNextStepRoadName;

  @NonNull
  public final TextView tvSpeedNumber;

  @NonNull
  public final FrameLayout visibleOrGone;

  /**
   * Parameters follow the fields in name order, not layout order. Twelve TextViews, five
   * ImageButtons and six ConstraintLayouts share types, so a subclass that passes views in the
   * wrong sequence still compiles but wires fields to the wrong views.
   */
  public FragmentMainBinding(Object _bindingComponent, View _root,
       int _localFieldCount, LinearLayout btnBar, TextView btnBarBtnMapSearch, TextView btnBarBtnMyRoute,
       TextView btnBarBtnSetup, ImageButton btnFavoriteSite, ImageButton btnLocation, Button btnMySiteAdd,
       Button btnSetupSubmit, ImageButton btnShareSetup, ImageButton btnShowAllMySites,
       ImageButton btnUploadRoute, CalendarView calendarRouteSetupDate, ProgressBar determinateBar,
       EditText etMySiteAddTitle, EditText etRouteSetupKey, FrameLayout frameContainer,
       ImageView ivActDescription, ConstraintLayout layoutMapSearch, ConstraintLayout layoutMySiteAdd,
       ConstraintLayout layoutNavigationInfo, ConstraintLayout layoutNavigationStepInfo,
       LinearLayout layoutRouteSetup, ConstraintLayout layoutSpeed, MapView myMap,
       ConstraintLayout rootLayout, RecyclerView rvMapSites, RecyclerView rvMySites,
       SearchView svSearchMap, TextView tvDistanceToStepEnd, TextView tvInfo, TextView tvIntoNextRoad,
       TextView tvLeftTotalDistance, TextView tvLocationSpeedUnit, TextView tvMySiteAddAddress,
       TextView tvNavigationDestination, TextView tvNextStepRoadName, TextView tvSpeedNumber,
       FrameLayout visibleOrGone) {
    // The base class is set up before any field is stored; _localFieldCount tells it how many
    // observable fields to track, and the main-layout subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBar = btnBar;
    this.btnBarBtnMapSearch = btnBarBtnMapSearch;
    this.btnBarBtnMyRoute = btnBarBtnMyRoute;
    this.btnBarBtnSetup = btnBarBtnSetup;
    this.btnFavoriteSite = btnFavoriteSite;
    this.btnLocation = btnLocation;
    this.btnMySiteAdd = btnMySiteAdd;
    this.btnSetupSubmit = btnSetupSubmit;
    this.btnShareSetup = btnShareSetup;
    this.btnShowAllMySites = btnShowAllMySites;
    this.btnUploadRoute = btnUploadRoute;
    this.calendarRouteSetupDate = calendarRouteSetupDate;
    this.determinateBar = determinateBar;
    this.etMySiteAddTitle = etMySiteAddTitle;
    this.etRouteSetupKey = etRouteSetupKey;
    this.frameContainer = frameContainer;
    this.ivActDescription = ivActDescription;
    this.layoutMapSearch = layoutMapSearch;
    this.layoutMySiteAdd = layoutMySiteAdd;
    this.layoutNavigationInfo = layoutNavigationInfo;
    this.layoutNavigationStepInfo = layoutNavigationStepInfo;
    this.layoutRouteSetup = layoutRouteSetup;
    this.layoutSpeed = layoutSpeed;
    this.myMap = myMap;
    this.rootLayout = rootLayout;
    this.rvMapSites = rvMapSites;
    this.rvMySites = rvMySites;
    this.svSearchMap = svSearchMap;
    this.tvDistanceToStepEnd = tvDistanceToStepEnd;
    this.tvInfo = tvInfo;
    this.tvIntoNextRoad = tvIntoNextRoad;
    this.tvLeftTotalDistance = tvLeftTotalDistance;
    this.tvLocationSpeedUnit = tvLocationSpeedUnit;
    this.tvMySiteAddAddress = tvMySiteAddAddress;
    this.tvNavigationDestination = tvNavigationDestination;
    this.tvNextStepRoadName = tvNextStepRoadName;
    this.tvSpeedNumber = tvSpeedNumber;
    this.visibleOrGone = visibleOrGone;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.fragment_main with the default binding component and returns the
    // implementation registered for that layout. With attachToRoot false, root only supplies
    // layout parameters; with true, the inflated view is added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
