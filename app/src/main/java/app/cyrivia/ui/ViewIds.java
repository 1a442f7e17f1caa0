package app.cyrivia.ui;

import com.alvinor.cyrivia.R;

/** The view ids the listeners look up, the same values as R.id. */
public final class ViewIds {
    public static final int btn_authorize = R.id.btn_authorize;
    public static final int btn_deny = R.id.btn_deny;
    public static final int btn_location = R.id.btn_location;
    public static final int btn_share_setup = R.id.btn_share_setup;
    public static final int btn_upload_route = R.id.btn_upload_route;
    public static final int et_my_site_add_title = R.id.et_my_site_add_title;
    public static final int et_route_setup_key = R.id.et_route_setup_key;
    public static final int layout_dialog = R.id.layout_dialog;
    public static final int layout_my_site_add = R.id.layout_my_site_add;
    public static final int layout_navigation_info = R.id.layout_navigation_info;
    public static final int layout_navigation_step_info = R.id.layout_navigation_step_info;
    public static final int layout_root = R.id.layout_root;
    public static final int layout_speed = R.id.layout_speed;
    public static final int nav_host = R.id.nav_host;
    public static final int root_layout = R.id.root_layout;
    public static final int rv_my_sites = R.id.rv_my_sites;
    public static final int splash_container = R.id.splash_container;
    public static final int sv_root = R.id.sv_root;
    public static final int sv_search_fav = R.id.sv_search_fav;
    public static final int toolbar = R.id.toolbar;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_category = R.id.tv_category;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_count = R.id.tv_count;
    public static final int tv_my_site_add_address = R.id.tv_my_site_add_address;
    public static final int tv_ok = R.id.tv_ok;
    public static final int tv_private_policy = R.id.tv_private_policy;
    public static final int tv_service_policy = R.id.tv_service_policy;
    public static final int tv_title = R.id.tv_title;

    private ViewIds() {
    }
}
