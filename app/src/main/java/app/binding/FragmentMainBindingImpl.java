/*
 * Concrete binding for the main fragment layout: it finds the views, hands them to the parent's
 * constructor and runs the binding cycle, which here has no expressions to evaluate. The static
 * table maps view ids to slots in the array that mapBindings fills, and the private constructor
 * casts each slot to its field type. The only state is mDirtyFlags, guarded by the object's
 * monitor. invalidateAll sets a bit and asks for a rebind; executeBindings just clears the bits,
 * so hasPendingBindings turns false after each pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvinor.cyrivia.R;

public class FragmentMainBindingImpl extends FragmentMainBinding {
  /**
   * Maps each view id to its index in the bindings array; index 0 is absent because mapBindings
   * puts the root view there.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.frame_container, 1);
    sViewsWithIds.put(R.id.my_map, 2);
    sViewsWithIds.put(R.id.btn_share_setup, 3);
    sViewsWithIds.put(R.id.btn_upload_route, 4);
    sViewsWithIds.put(R.id.btn_favorite_site, 5);
    sViewsWithIds.put(R.id.btn_show_all_my_sites, 6);
    sViewsWithIds.put(R.id.btn_location, 7);
    sViewsWithIds.put(R.id.layout_my_site_add, 8);
    sViewsWithIds.put(R.id.et_my_site_add_title, 9);
    sViewsWithIds.put(R.id.tv_my_site_add_address, 10);
    sViewsWithIds.put(R.id.btn_my_site_add, 11);
    sViewsWithIds.put(R.id.btn_bar, 12);
    sViewsWithIds.put(R.id.btn_bar_btn_setup, 13);
    sViewsWithIds.put(R.id.btn_bar_btn_my_route, 14);
    sViewsWithIds.put(R.id.btn_bar_btn_map_search, 15);
    sViewsWithIds.put(R.id.visible_or_gone, 16);
    sViewsWithIds.put(R.id.layout_route_setup, 17);
    sViewsWithIds.put(R.id.et_route_setup_key, 18);
    sViewsWithIds.put(R.id.calendar_route_setup_date, 19);
    sViewsWithIds.put(R.id.btn_setup_submit, 20);
    sViewsWithIds.put(R.id.rv_my_sites, 21);
    sViewsWithIds.put(R.id.layout_map_search, 22);
    sViewsWithIds.put(R.id.sv_search_map, 23);
    sViewsWithIds.put(R.id.rv_map_sites, 24);
    sViewsWithIds.put(R.id.determinateBar, 25);
    sViewsWithIds.put(R.id.layout_navigation_step_info, 26);
    sViewsWithIds.put(R.id.iv_act_description, 27);
    sViewsWithIds.put(R.id.tv_distance_to_step_end, 28);
    sViewsWithIds.put(R.id.tv_into_next_road, 29);
    sViewsWithIds.put(R.id.tv_next_step_road_name, 30);
    sViewsWithIds.put(R.id.layout_speed, 31);
    sViewsWithIds.put(R.id.tv_speed_number, 32);
    sViewsWithIds.put(R.id.tv_location_speed_unit, 33);
    sViewsWithIds.put(R.id.tv_info, 34);
    sViewsWithIds.put(R.id.layout_navigation_info, 35);
    sViewsWithIds.put(R.id.tv_navigation_destination, 36);
    sViewsWithIds.put(R.id.tv_left_total_distance, 37);
  }

  /**
   * Allocates 38 slots: slot 0 for the root plus slots 1 to 37 from the id table, so the count
   * covers the largest index, 37.
   */
  public FragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 38, null, sViewsWithIds));
  }
  private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each argument reads the slot the id table gave that view, in the parent's parameter order.
    // For example, btnBar comes first because of its name and reads bindings[12] because
    // R.id.btn_bar was put at 12. The 0 means no observable fields are registered, which matches
    // onFieldChange returning false.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[13]
        , (android.widget.ImageButton) bindings[5]
        , (android.widget.ImageButton) bindings[7]
        , (android.widget.Button) bindings[11]
        , (android.widget.Button) bindings[20]
        , (android.widget.ImageButton) bindings[3]
        , (android.widget.ImageButton) bindings[6]
        , (android.widget.ImageButton) bindings[4]
        , (android.widget.CalendarView) bindings[19]
        , (android.widget.ProgressBar) bindings[25]
        , (android.widget.EditText) bindings[9]
        , (android.widget.EditText) bindings[18]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.ImageView) bindings[27]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
        , (android.widget.LinearLayout) bindings[17]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
        , (com.tencent.tencentmap.mapsdk.maps.MapView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[24]
        , (androidx.recyclerview.widget.RecyclerView) bindings[21]
        , (android.widget.SearchView) bindings[23]
        , (android.widget.TextView) bindings[28]
        , (android.widget.TextView) bindings[34]
        , (android.widget.TextView) bindings[29]
        , (android.widget.TextView) bindings[37]
        , (android.widget.TextView) bindings[33]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[36]
        , (android.widget.TextView) bindings[30]
        , (android.widget.TextView) bindings[32]
        , (android.widget.FrameLayout) bindings[16]
        );
    // Clears the root view's tag; setRootTag then stores this binding on the root, so the view can
    // later be mapped back to its binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so one rebind pass runs after construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, replacing any earlier bits; 0x1 is the only flag this binding
        // uses.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // A nonzero value means executeBindings has not yet consumed a change; the check runs
        // under the same lock that invalidateAll writes under.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables, yet every id is reported as set and the value is dropped.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observable fields are registered, so no field change leads to a
    // rebind from here.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Nothing is bound from data, so a pass only clears the flags, and hasPendingBindings
      // returns false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
