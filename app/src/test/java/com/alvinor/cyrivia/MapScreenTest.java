/*
 * Tests drive the map fragment through the TencentMap listeners it registers, its search panel,
 * its bottom bar and its favorite button. Map-service requests go to a local HTTP web service
 * whose places include PARK and STORE. Each user event starts an asynchronous lookup, and
 * awaitTitle polls until the add panel's title field shows the expected name before the marker,
 * address, camera or navDestination are checked. Snackbar checks run the main looper through the
 * show and hide animations and then search the whole window for the text.
 */
package com.alvinor.cyrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.favorites.adapter.MapSiteAdapter;
import app.navigation.route.RouteWebService;
import app.navigation.route.SiteListener;
import app.route.search.MapSite;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map screen: taps, points of interest, place search and the add-my-site panel, on the map web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
    /** 人民公园 and 百货大楼 of the stand-in's place list. */
    private static final LatLng PARK = new LatLng(35.2741, 114.052);
    /**
     * Searches pan the map here first, so results sort by distance from STORE, and the nearest
     * result, 百货大楼, sits exactly at STORE.
     */
    private static final LatLng STORE = new LatLng(35.2739, 114.0475);
    /**
     * The text of the tip snackbar a pick shows until its action is tapped.
     */
    private static final String TIP = "点击当前站点可以把它添加到收藏";

    @Test
    public void plainTapKeepsThePointOnly() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        TencentMap map = fragment.getTencentMap();
        map.getOnMapPoiClickListener().onClicked(new MapPoi("人民公园", PARK));
        awaitTitle(fragment, "人民公园");
        LatLng tapped = new LatLng(35.27, 114.04);

        // No wait follows, because a plain tap is expected to start no lookup that could change
        // these fields later.
        map.getOnMapClickListener().onMapClick(tapped);

        assertEquals("", fragment.lastQuery);
        assertEquals(tapped, fragment.defaultLatLng);
        assertEquals(PARK, fragment.currentMarker.getPosition());
    }

    @Test
    public void longPressFillsTheAddPanelWithItsTipUntilIKnow() throws Exception {
        // No setup tip showing: a snackbar waiting behind its exit is held weakly, and a GC may drop it.
        TestSupport.knowSetupTip();
        MainFragment fragment = TestSupport.startMap();
        TencentMap map = fragment.getTencentMap();

        // Each pick shows the tip twice; the second waits, held weakly, while the first is taken down.
        System.gc();
        map.getOnMapLongClickListener().onMapLongClick(PARK);
        assertTrue(fragment.currentMarker.isVisible());
        assertEquals(PARK, fragment.currentMarker.getPosition());
        awaitTitle(fragment, "人民公园");

        assertEquals(View.VISIBLE, fragment.binding.layoutMySiteAdd.getVisibility());
        assertEquals("示范市中心区人民路88号", text(fragment, R.id.tv_my_site_add_address));
        assertEquals("人民公园", fragment.navDestination.title);
        assertEquals(PARK, new LatLng(fragment.navDestination.lat, fragment.navDestination.lng));
        View tip = snackbar(fragment, TIP);
        assertNotNull(tip);
        // Tapping the tip's action must stop the tip from showing on later picks.
        tip.findViewById(com.google.android.material.R.id.snackbar_action).performClick();

        // About 180 m east of the park: the nearest place's name with "附近", and no tip any more.
        map.getOnMapLongClickListener().onMapLongClick(new LatLng(35.2741, 114.054));
        awaitTitle(fragment, "人民公园附近");
        // snackbar idles 500 ms first, so a tip queued by the second pick would have shown by now.
        assertNull(snackbar(fragment, TIP));
    }

    @Test
    public void poiTapTakesThePoiName() throws Exception {
        MainFragment fragment = TestSupport.startMap();

        fragment.getTencentMap().getOnMapPoiClickListener().onClicked(new MapPoi("公园东门", new LatLng(35.2741, 114.0535)));
        awaitTitle(fragment, "公园东门");

        assertEquals("示范市中心区人民路88号", text(fragment, R.id.tv_my_site_add_address));
        assertEquals(new LatLng(35.2741, 114.0535), fragment.currentMarker.getPosition());
        assertEquals("公园东门", fragment.navDestination.title);
    }

    @Test
    public void badPointShowsTheServerMessage() throws Exception {
        // No setup tip showing: a snackbar waiting behind its exit is held weakly, and a GC may drop it.
        TestSupport.knowSetupTip();
        MainFragment fragment = TestSupport.startMap();

        // A latitude of 95 lies outside the valid range of -90 to 90. The service rejects it, its
        // message shows as a snackbar, and the add panel stays hidden with an empty title.
        fragment.getTencentMap().getOnMapLongClickListener().onMapLongClick(new LatLng(95.0, 114.05));
        TestSupport.idleUntil(() -> snackbar(fragment, "请求参数信息有误: location") != null);

        assertNotNull(snackbar(fragment, "请求参数信息有误: location"));
        assertEquals("", text(fragment, R.id.et_my_site_add_title));
        assertEquals(View.GONE, fragment.binding.layoutMySiteAdd.getVisibility());
    }

    @Test
    public void answersThatDoNotParseAreToldAsDataErrors() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        // A service whose answers lack what each request needs: a site's address, a route, an address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = (path.contains("search") ? "{\"status\":0,\"data\":[{\"title\":\"无地址\"}]}"
                    : path.contains("direction") ? "{\"status\":0,\"result\":{\"routes\":[]}}"
                    : "{\"status\":0,\"result\":{}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set after the fragment has started, so the service must read this property when it
        // builds each request for these calls to reach this server.
        System.setProperty("cyrivia.map.url", "http://127.0.0.1:" + server.getAddress().getPort());
        List<String> told = new ArrayList<>();
        RouteWebService service = fragment.getMapWEBServices();
        // Only messages are collected. Each of the three requests must end in exactly one message
        // starting with "数据错误：".
        service.registerObserver(new SiteListener() {
            public void showSites(List<MapSite> sites) {
            }

            public void updateMapSiteTitle(String title) {
            }

            public void showMessage(String message) {
                told.add(message);
            }

            public void updateMapSiteAddress(String address) {
            }

            public void showRoute(int length, int duration, List<Double> points, List<RouteWebService.RouteStep> steps, int mode) {
            }
        });
        try {
            service.searchSites("公园", PARK);
            service.requestRoute(List.of(PARK, STORE), 1, 0f, 3f, 5f);
            service.reverseGeocode(PARK);
            TestSupport.idleUntil(() -> told.size() == 3);
        } finally {
            // Stopped in finally, so the port closes even when the wait times out.
            server.stop(0);
        }
        assertEquals(3, told.size());
        for (String message : told) {
            assertTrue(message, message.startsWith("数据错误："));
        }
    }

    @Test
    public void searchFillsTheResultsAndMarkersNearestTheMapCentreFirst() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        RecyclerView results = search(fragment, "人民路");

        assertEquals(6, results.getAdapter().getItemCount());
        assertRow(results, 0, "百货大楼", R.drawable.search_result_mall);
        assertRow(results, 1, "中心广场", R.drawable.search_result_address);
        assertRow(results, 2, "人民电影院", R.drawable.search_result_entertainment);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so row 4
        // is scrolled into view and the looper idled before it is read.
        results.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertRow(results, 4, "工商银行人民路支行", R.drawable.search_result_bank);
        Marker first = fragment.getSearchMarkers().get(0);
        assertTrue(first.isVisible());
        assertEquals(STORE, first.getPosition());
        assertEquals("百货大楼", ((MapSite) first.getTag()).name);
        assertTrue(fragment.getSearchMarkers().get(5).isVisible());
        assertFalse(fragment.getSearchMarkers().get(6).isVisible());
        assertEquals(6, fragment.getSearchOverlays().size());
        // a category the icon map lacks gets the "others" icon
        assertRow(search(fragment, "凤凰山"), 0, "凤凰山", R.drawable.search_result_others);
    }

    @Test
    public void searchWithNothingFoundClearsResultsAndMarkers() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        search(fragment, "人民路");

        RecyclerView results = search(fragment, "飞机场");

        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(0, fragment.getSearchResults().size());
        for (Marker marker : fragment.getSearchMarkers()) {
            assertFalse(marker.isVisible());
        }
        assertEquals(0, fragment.getSearchOverlays().size());
    }

    @Test
    public void tappingAResultRowZoomsToItAndFillsTheAddPanel() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        RecyclerView results = search(fragment, "人民路");
        InputMethodManager keyboard = (InputMethodManager) fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(fragment.binding.getRoot().findViewById(R.id.sv_search_map), 0);

        results.findViewHolderForAdapterPosition(2).itemView.performClick();
        awaitTitle(fragment, "人民电影院");

        LatLng cinema = new LatLng(35.2739, 114.05);
        assertEquals(cinema, fragment.currentMarker.getPosition());
        assertEquals(cinema, fragment.getTencentMap().getCameraPosition().target);
        assertEquals(20f, fragment.getTencentMap().getCameraPosition().zoom, 0f);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals("示范市中心区人民路75号", text(fragment, R.id.tv_my_site_add_address));
        assertEquals(View.GONE, fragment.binding.layoutMapSearch.getVisibility());
        assertEquals(View.VISIBLE, fragment.binding.layoutMySiteAdd.getVisibility());
    }

    @Test
    public void markerTapsTakeTheSiteName() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        TencentMap map = fragment.getTencentMap();
        search(fragment, "人民路");

        // onMarkerClick returning false leaves the map's default marker handling in place.
        assertFalse(map.getOnMarkerClickListener().onMarkerClick(fragment.getSearchMarkers().get(1)));
        awaitTitle(fragment, "中心广场");
        assertEquals("示范市中心区人民路60号", text(fragment, R.id.tv_my_site_add_address));
        assertEquals(new LatLng(35.2733, 114.047), fragment.currentMarker.getPosition());

        // A site of my route, added from the panel under a title of the user's own.
        map.getOnMapLongClickListener().onMapLongClick(PARK);
        awaitTitle(fragment, "人民公园");
        ((EditText) fragment.binding.getRoot().findViewById(R.id.et_my_site_add_title)).setText("我家");
        fragment.binding.getRoot().findViewById(R.id.btn_my_site_add).performClick();
        TestSupport.idle();
        // The site added from the panel is the first route marker. Picking STORE then moves the
        // current marker away, so the tap below must bring back the site's own title and position.
        Marker site = fragment.getSitesMarkers().get(0);
        map.getOnMapLongClickListener().onMapLongClick(STORE);
        awaitTitle(fragment, "百货大楼");

        map.getOnMarkerClickListener().onMarkerClick(site);
        awaitTitle(fragment, "我家");
        assertEquals(PARK, fragment.currentMarker.getPosition());
        assertEquals("示范市中心区人民路88号", text(fragment, R.id.tv_my_site_add_address));
    }

    @Test
    public void infoWindowOfTheCurrentMarkerOpensAddFavorite() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        TencentMap map = fragment.getTencentMap();
        map.getOnMapLongClickListener().onMapLongClick(PARK);
        awaitTitle(fragment, "人民公园");

        ViewGroup window = (ViewGroup) map.getInfoWindowAdapter().getInfoWindow(fragment.currentMarker);
        assertEquals("添加收藏点", ((TextView) window.getChildAt(0)).getText().toString());
        // Only the current marker gets an info window; search markers get none.
        assertNull(map.getInfoWindowAdapter().getInfoWindow(fragment.getSearchMarkers().get(0)));
        map.getOnInfoWindowClickListener().onInfoWindowClick(fragment.currentMarker);
        TestSupport.idle();

        MainActivity activity = (MainActivity) fragment.requireActivity();
        assertEquals(R.id.fragment_fav_add, TestSupport.destination(activity));
        AddFavFragment addFavorite = (AddFavFragment) TestSupport.current(activity);
        assertEquals("人民公园", addFavorite.binding.etFavSiteTitle.getText().toString());
        assertEquals("示范市中心区人民路88号", addFavorite.binding.etFavSiteAddress.getText().toString());
    }

    @Test
    public void bottomBarShowsOnePanelAtATime() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        View root = fragment.binding.getRoot();
        assertFalse(root.findViewById(R.id.btn_bar_btn_my_route).isEnabled());

        root.findViewById(R.id.btn_bar_btn_setup).performClick();
        assertPanels(fragment, R.id.layout_route_setup);
        root.findViewById(R.id.btn_bar_btn_map_search).performClick();
        assertPanels(fragment, R.id.layout_map_search);

        fragment.getTencentMap().getOnMapLongClickListener().onMapLongClick(PARK);
        awaitTitle(fragment, "人民公园");
        root.findViewById(R.id.btn_my_site_add).performClick();
        TestSupport.idle();
        assertTrue(root.findViewById(R.id.btn_bar_btn_my_route).isEnabled());
        root.findViewById(R.id.btn_bar_btn_my_route).performClick();
        assertPanels(fragment, R.id.rv_my_sites);
    }

    @Test
    public void favoriteButtonOpensTheFavoriteList() throws Exception {
        MainFragment fragment = TestSupport.startMap();

        fragment.binding.btnFavoriteSite.performClick();
        TestSupport.idle();

        assertEquals(R.id.fragment_favorite_site_list, TestSupport.destination((MainActivity) fragment.requireActivity()));
    }

    /** Opens the search panel, pans the map to the department store and submits the query; waits for the answer. */
    private static RecyclerView search(MainFragment fragment, String query) throws InterruptedException {
        View root = fragment.binding.getRoot();
        root.findViewById(R.id.btn_bar_btn_map_search).performClick();
        fragment.getTencentMap().moveCamera(CameraUpdateFactory.newLatLng(STORE));
        int[] answers = {0};
        RecyclerView.AdapterDataObserver counter = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        };
        fragment.getMapSiteAdapter().registerAdapterDataObserver(counter);
        ((SearchView) root.findViewById(R.id.sv_search_map)).setQuery(query, true);
        TestSupport.idleUntil(() -> answers[0] > 0);
        fragment.getMapSiteAdapter().unregisterAdapterDataObserver(counter);
        assertEquals(1, answers[0]);
        // Lets the RecyclerView lay out the new rows before callers read them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return root.findViewById(R.id.rv_map_sites);
    }

    private static void assertRow(RecyclerView results, int position, String name, int icon) {
        // Reads only laid-out rows. The order text is the position plus 1, and the icon is
        // compared by the resource id Robolectric records when the drawable was created.
        MapSiteAdapter.MapSiteViewHolder row = (MapSiteAdapter.MapSiteViewHolder) results.findViewHolderForAdapterPosition(position);
        assertEquals(String.valueOf(position + 1), row.binding.tvOrder.getText().toString());
        assertEquals(name, row.binding.tvTitle.getText().toString());
        assertEquals(icon, shadowOf(row.binding.ivIcon.getDrawable()).getCreatedFromResId());
    }

    private static void assertPanels(MainFragment fragment, int shown) {
        // Exactly one of the four panels may be visible at a time.
        for (int panel : new int[] {R.id.layout_route_setup, R.id.layout_my_site_add, R.id.layout_map_search, R.id.rv_my_sites}) {
            assertEquals(panel == shown ? View.VISIBLE : View.GONE, fragment.binding.getRoot().findViewById(panel).getVisibility());
        }
    }

    /**
     * Asserts again after the wait, so a timeout fails with the title actually shown.
     */
    private static void awaitTitle(MainFragment fragment, String title) throws InterruptedException {
        TestSupport.idleUntil(() -> title.equals(text(fragment, R.id.et_my_site_add_title)));
        assertEquals(title, text(fragment, R.id.et_my_site_add_title));
    }

    private static String text(MainFragment fragment, int id) {
        return ((TextView) fragment.binding.getRoot().findViewById(id)).getText().toString();
    }

    /** The snackbar showing the text, after its show and hide animations ran; null when none shows it. */
    private static View snackbar(MainFragment fragment, String text) {
        // 500 ms covers the show and hide animations. A snackbar that has already left is
        // therefore absent, and one that was queued has appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return find(fragment.requireActivity().getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first from the given view and returns the parent of the first snackbar_text
     * whose text matches exactly. That parent holds the snackbar_action button, which tests click.
     */
    private static View find(View view, String text) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text && text.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
