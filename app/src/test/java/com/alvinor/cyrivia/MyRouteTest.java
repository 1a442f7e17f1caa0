/*
 * Robolectric tests of the map screen's own route of sites: adding, listing, reordering and
 * swiping sites, their numbered markers, the drawn route line with its length, and the camera
 * fitted to it. Each test starts the map through TestSupport, adds sites, and then waits on the
 * main looper until the route line and the pending network requests have settled before it
 * asserts. The helpers here measure and lay out the site list so that its rows exist, read marker
 * icons through Robolectric shadows, and compute the camera that the fragment's fit should
 * produce.
 */
package com.alvinor.cyrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import app.favorites.adapter.MySiteAdapter;
import app.garlario.VolleyManager;
import app.mysite.MySite;
import app.mysite.MySiteTouchCallback;
import app.navigation.route.RouteWebService;
import app.navigation.route.SiteListener;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** My route: its sites, list, markers, and the route drawn through them. */
@RunWith(RobolectricTestRunner.class)
public class MyRouteTest {
    private static final LatLng PARK = new LatLng(35.2741, 114.052);
    private static final LatLng HOSPITAL = new LatLng(35.2785, 114.047);
    private static final LatLng STATION = new LatLng(35.2661, 114.0345);

    /**
     * Treats two points as equal within 1e-5 degrees on both axes, so decoded or requested route
     * ends can match a site without exact double equality.
     */
    private static boolean near(LatLng point, LatLng expected) {
        return Math.abs(point.latitude - expected.latitude) < 1e-5 && Math.abs(point.longitude - expected.longitude) < 1e-5;
    }

    /** Waits for the drawn route of my sites to run from first to last. */
    private static void waitForRoute(MainFragment fragment, LatLng first, LatLng last) throws InterruptedException {
        // Polls until the line has at least two points and its ends sit at the given sites; an
        // older line from a shorter list fails the end check and keeps the wait going.
        TestSupport.idleUntil(() -> {
            List<LatLng> points = fragment.sitesPolyLine.getPoints();
            return points.size() > 1 && near(points.get(0), first) && near(points.get(points.size() - 1), last);
        });
        // Asserts again after the wait, so a timeout in idleUntil still fails here with the ends
        // checked.
        List<LatLng> points = fragment.sitesPolyLine.getPoints();
        assertTrue(near(points.get(0), first) && near(points.get(points.size() - 1), last));
        // An add may ask twice (its insert, and the rebind of a first creation): no answer is left to come later.
        Set<?> asked = ReflectionHelpers.getField(VolleyManager.getInstance(fragment.requireContext()).getQueue(), "mCurrentRequests");
        // Also waits for the request queue to drain, so a late answer cannot redraw the line after
        // the caller has moved on to its next step.
        TestSupport.idleUntil(asked::isEmpty);
    }

    /** Opens the my-route panel (MainClickListener 1) and lays its rows out. */
    private static RecyclerView openMyRoute(MainFragment fragment) {
        fragment.binding.btnBarBtnMyRoute.performClick();
        TestSupport.idle();
        return layout(fragment.binding.rvMySites);
    }

    /**
     * Measures and lays out the list at a fixed 480 by 1200 pixel size, so RecyclerView binds view
     * holders for the visible positions; without this, findViewHolderForAdapterPosition finds no
     * row.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1200);
        return list;
    }

    /**
     * Returns null when that position has no bound row, for example if the list was not laid out
     * after a change.
     */
    private static MySiteAdapter.MySiteViewHolder row(RecyclerView list, int position) {
        return (MySiteAdapter.MySiteViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static List<String> titles(MainFragment fragment) {
        List<String> titles = new ArrayList<>();
        // Reads the titles from the fragment's site list itself, not from the rows, so reorder
        // checks test the data that the route is built from.
        for (MySite site : fragment.getMyRouteSites()) {
            titles.add(site.title);
        }
        return titles;
    }

    private static int iconOf(Marker marker) {
        // The marker icon's view is an ImageView; the shadow of its drawable gives the drawable
        // resource it was created from, which is compared with SITE_ICONS.
        return shadowOf(((ImageView) marker.getIcon().getView()).getDrawable()).getCreatedFromResId();
    }

    /** The camera fitMapToRoute gives for the overlays of my route (paddings 25, 80, 25, 60 dp). */
    private static void assertCameraFitsMyRoute(MainFragment fragment) {
        // Each dp padding becomes pixels rounded to nearest, e.g. at density 1.5, 25 dp gives 37.5
        // plus 0.5, so 38 px, and 80 dp gives 120.5, so 120 px.
        float density = fragment.getResources().getDisplayMetrics().density;
        CameraPosition expected = fragment.tencentMap.calculateZoomToSpanLevel(fragment.getSiteOverlays(), null,
                (int) (25 * density + 0.5f), (int) (80 * density + 0.5f), (int) (25 * density + 0.5f), (int) (60 * density + 0.5f));
        CameraPosition camera = fragment.tencentMap.getCameraPosition();
        assertEquals(expected.target, camera.target);
        assertEquals(expected.zoom, camera.zoom, 1e-6);
    }

    /**
     * Entry i is the expected icon of the marker for the site at index i; twelve entries match the
     * twelve numbered markers the last test checks.
     */
    private static final int[] SITE_ICONS = {R.drawable.site_01, R.drawable.site_02, R.drawable.site_03,
        R.drawable.site_04, R.drawable.site_05, R.drawable.site_06, R.drawable.site_07, R.drawable.site_08,
        R.drawable.site_09, R.drawable.site_10, R.drawable.site_11, R.drawable.site_12};

    @Test
    public void aPlacePickedOnTheMapJoinsMyRouteAsALocalRoute() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        // A long press on the map fills the add panel; the address arrives asynchronously, so the
        // wait is on the address field and not on the title.
        fragment.tencentMap.getOnMapLongClickListener().onMapLongClick(PARK);
        TestSupport.idleUntil(() -> fragment.binding.tvMySiteAddAddress.length() > 0);
        assertEquals("人民公园", fragment.binding.etMySiteAddTitle.getText().toString());

        // The user's edited title is the one stored, and the new site gets order 1 as the first of
        // the route.
        fragment.binding.etMySiteAddTitle.setText("公园东门");
        fragment.binding.btnMySiteAdd.performClick();
        TestSupport.idle();

        assertEquals(List.of(new MySite("公园东门", "示范市中心区人民路88号", 1, PARK)), fragment.getMyRouteSites());
        assertFalse(fragment.isCloudRoute());
        assertEquals(View.VISIBLE, fragment.binding.btnUploadRoute.getVisibility());
        assertEquals(View.GONE, fragment.binding.btnShareSetup.getVisibility());
        // The drag and swipe helper is attached to the rows of a local route.
        assertEquals(1, fragment.binding.rvMySites.getItemDecorationCount());
        // With one site the my-route button is enabled and its label carries the count in
        // parentheses.
        assertTrue(fragment.binding.btnBarBtnMyRoute.isEnabled());
        assertEquals("我的行程(1)", fragment.binding.btnBarBtnMyRoute.getText().toString());
    }

    @Test
    public void myRouteListsItsSitesNumberedFromOneWithTheirMarkers() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        LatLng[] sites = {PARK, HOSPITAL, STATION};
        for (int i = 0; i < sites.length; i++) {
            TestSupport.addSite(fragment, "站点" + (i + 1), sites[i]);
        }

        RecyclerView list = openMyRoute(fragment);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < sites.length; i++) {
            assertEquals(String.valueOf(i + 1), row(list, i).binding.tvOrder.getText().toString());
            assertEquals("站点" + (i + 1), row(list, i).binding.tvTitle.getText().toString());
            // The row icon stays hidden for every site in this local route.
            assertEquals(View.INVISIBLE, row(list, i).binding.ivIcon.getVisibility());
            Marker marker = fragment.getSitesMarkers().get(i);
            assertTrue(marker.isVisible());
            assertEquals(sites[i], marker.getPosition());
            assertEquals(SITE_ICONS[i], iconOf(marker));
        }
        // A fourth marker exists although only three sites do, and it is hidden; markers beyond
        // the site count stay unshown.
        assertFalse(fragment.getSitesMarkers().get(3).isVisible());
        assertEquals("我的行程(3)", fragment.binding.btnBarBtnMyRoute.getText().toString());
    }

    @Test
    public void dragReordersAndSwipeRemovesSitesAndTheRouteFollows() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        TestSupport.addSite(fragment, "一", PARK);
        TestSupport.addSite(fragment, "二", HOSPITAL);
        // Waiting after each add lets the earlier add's route request finish first, so its answer
        // cannot arrive after the reorder below.
        waitForRoute(fragment, PARK, HOSPITAL);
        TestSupport.addSite(fragment, "三", STATION);
        waitForRoute(fragment, PARK, STATION);
        RecyclerView list = openMyRoute(fragment);
        // The test drives the touch callback directly, taken from the helper's private field,
        // rather than simulating touch gestures.
        MySiteTouchCallback callback = ReflectionHelpers.getField(fragment.getItemTouchHelper().getValue(), "mCallback");

        // Drag the first row onto the second, then drop it, as ItemTouchHelper calls the callback.
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(0);
        // Called first as ItemTouchHelper does before a move; onMove swaps the data and clearView
        // ends the drag, with a layout between so the rows are rebound.
        callback.getMovementFlags(list, dragged);
        callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(1));
        layout(list);
        callback.clearView(list, dragged);

        // After the drop both the data and the row numbers follow the new order, and the first two
        // markers swap positions.
        assertEquals(List.of("二", "一", "三"), titles(fragment));
        assertEquals("1", row(list, 0).binding.tvOrder.getText().toString());
        assertEquals("二", row(list, 0).binding.tvTitle.getText().toString());
        assertEquals("2", row(list, 1).binding.tvOrder.getText().toString());
        assertEquals(HOSPITAL, fragment.getSitesMarkers().get(0).getPosition());
        assertEquals(PARK, fragment.getSitesMarkers().get(1).getPosition());
        // The reroute after the drop now starts at the site that moved to first place.
        waitForRoute(fragment, HOSPITAL, STATION);

        // Swipe the first row away to the left.
        RecyclerView.ViewHolder swiped = list.findViewHolderForAdapterPosition(0);
        // Swiping the first row removes that site; the markers shift down one and the third is
        // hidden.
        callback.onSwiped(swiped, ItemTouchHelper.LEFT);
        layout(list);
        callback.clearView(list, swiped);

        assertEquals(List.of("一", "三"), titles(fragment));
        assertEquals("1", row(list, 0).binding.tvOrder.getText().toString());
        assertEquals("一", row(list, 0).binding.tvTitle.getText().toString());
        assertEquals("2", row(list, 1).binding.tvOrder.getText().toString());
        assertEquals(PARK, fragment.getSitesMarkers().get(0).getPosition());
        assertEquals(STATION, fragment.getSitesMarkers().get(1).getPosition());
        assertFalse(fragment.getSitesMarkers().get(2).isVisible());
        assertEquals("我的行程(2)", fragment.binding.btnBarBtnMyRoute.getText().toString());
        waitForRoute(fragment, PARK, STATION);

        // Swiping the last sites away empties the route: its button is disabled and the panels close.
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        // Laying out between the two swipes rebinds position 0, so the second swipe gets the
        // remaining row's holder and not a stale one.
        layout(list);
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        TestSupport.idle();

        // With no sites left the count is dropped from the label, the button is disabled and the
        // list is hidden.
        assertTrue(fragment.getMyRouteSites().isEmpty());
        assertFalse(fragment.getSitesMarkers().get(0).isVisible());
        assertFalse(fragment.binding.btnBarBtnMyRoute.isEnabled());
        assertEquals("我的行程", fragment.binding.btnBarBtnMyRoute.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void twoSitesDrawTheirRouteShowItsLengthForTenSecondsAndFitTheCamera() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        TestSupport.addSite(fragment, "人民公园", PARK);
        TestSupport.addSite(fragment, "市第一人民医院", HOSPITAL);

        waitForRoute(fragment, PARK, HOSPITAL);

        // More than two points shows that the drawn line follows the answered route and is not a
        // straight segment between the two sites.
        assertTrue(fragment.sitesPolyLine.getPoints().size() > 2);
        assertTrue(fragment.getSiteOverlays().contains(fragment.sitesPolyLine));
        assertEquals(View.VISIBLE, fragment.binding.tvInfo.getVisibility());
        // The grid route: 489 m north, then 454 m west.
        assertEquals("行程共计0.9公里", fragment.binding.tvInfo.getText().toString());
        assertCameraFitsMyRoute(fragment);
        CameraPosition camera = fragment.tencentMap.getCameraPosition();
        // The fitted camera centres between the two sites' latitudes.
        assertTrue(camera.target.latitude > PARK.latitude && camera.target.latitude < HOSPITAL.latitude);

        // The length text is still shown after 9 seconds and gone after 10.1 seconds, which
        // brackets a ten-second hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.VISIBLE, fragment.binding.tvInfo.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, fragment.binding.tvInfo.getVisibility());
    }

    @Test
    public void backOnTheMapTheRouteKeepsTheCameraWhereTheUserLeftIt() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        MainActivity activity = (MainActivity) fragment.requireActivity();
        TestSupport.addSite(fragment, "人民公园", PARK);
        TestSupport.addSite(fragment, "市第一人民医院", HOSPITAL);
        waitForRoute(fragment, PARK, HOSPITAL);
        // A camera the user chose, far from the fit the route would give, so a refit after
        // returning would be seen.
        LatLng left = new LatLng(35.25, 114.02);
        fragment.tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(left, 14f, 0f, 0f)));
        // The marker count before leaving is compared later to show that returning adds no
        // duplicate markers.
        int overlays = fragment.tencentMap.getMarkers().size();

        fragment.binding.btnFavoriteSite.performClick();
        TestSupport.idle();
        assertEquals(R.id.fragment_favorite_site_list, TestSupport.destination(activity));
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestSupport.idle();

        // The rebuilt view asks for the route again; it restores the camera saved on pause, once.
        assertEquals(R.id.fragment_main, TestSupport.destination(activity));
        waitForRoute(fragment, PARK, HOSPITAL);
        assertEquals(left, fragment.tencentMap.getCameraPosition().target);
        assertEquals(14f, fragment.tencentMap.getCameraPosition().zoom, 0f);
        // The saved camera is cleared once it has been restored, so a later route answer fits the
        // map again.
        assertEquals(null, fragment.getCameraPosition());
        // The kept map holds the rebuilt view's markers and route, once each.
        assertEquals(overlays, fragment.tencentMap.getMarkers().size());
        // The rebuilt view's markers and its line are the ones held by the map.
        assertTrue(fragment.tencentMap.getMarkers().containsAll(fragment.getSitesMarkers()));
        assertTrue(fragment.getSitesMarkers().get(1).isVisible());
        assertTrue(fragment.tencentMap.getPolylines().contains(fragment.sitesPolyLine));
    }

    @Test
    public void showAllFitsTheMapToMyRoute() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        TestSupport.addSite(fragment, "人民公园", PARK);
        TestSupport.addSite(fragment, "示范市火车站", STATION);
        waitForRoute(fragment, PARK, STATION);
        // Moves the camera far away at zoom 5, so only the show-all click can bring it back to the
        // route.
        fragment.tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(30.0, 110.0), 5f, 0f, 0f)));

        fragment.binding.btnShowAllMySites.performClick();

        assertCameraFitsMyRoute(fragment);
        LatLng target = fragment.tencentMap.getCameraPosition().target;
        // The fitted target lies between the two sites' longitudes.
        assertTrue(target.longitude > STATION.longitude && target.longitude < PARK.longitude);
    }

    @Test
    public void tappingARowOfMyRouteShowsThatSite() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        TestSupport.addSite(fragment, "站点1", PARK);
        TestSupport.addSite(fragment, "站点2", STATION);
        waitForRoute(fragment, PARK, STATION);

        RecyclerView list = openMyRoute(fragment);
        // Tapping a row loads that site into the add panel; the wait is on the navigation
        // destination, which is set asynchronously.
        row(list, 0).itemView.performClick();
        TestSupport.idleUntil(() -> fragment.navDestination.title.equals("站点1"));

        assertEquals("站点1", fragment.binding.etMySiteAddTitle.getText().toString());
        assertEquals("示范市中心区人民路88号", fragment.binding.tvMySiteAddAddress.getText().toString());
        assertEquals(PARK, fragment.currentMarker.getPosition());
        assertEquals(PARK, new LatLng(fragment.navDestination.lat, fragment.navDestination.lng));
        // The map zooms to level 20 on the tapped site, the list closes, and the route order is
        // unchanged.
        assertEquals(20f, fragment.tencentMap.getCameraPosition().zoom, 0f);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(List.of("站点1", "站点2"), titles(fragment));
    }

    @Test
    public void eachAddRoutesTheListAsItNowStands() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        List<String> lengths = new ArrayList<>();
        // Records every text the info view is given, so the test can count how many route answers
        // each add produces.
        fragment.binding.tvInfo.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                lengths.add(text.toString());
            }

            public void afterTextChanged(Editable text) {
            }
        });
        TestSupport.addSite(fragment, "一", PARK);
        TestSupport.addSite(fragment, "二", HOSPITAL);
        // Waits for the two texts caused by the first two adds, then clears them so only the third
        // add's answers are counted.
        TestSupport.idleUntil(() -> lengths.size() == 2);
        lengths.clear();

        TestSupport.addSite(fragment, "三", STATION);
        waitForRoute(fragment, PARK, STATION);
        TestSupport.idleUntil(() -> lengths.size() == 2);

        // Both answers to the add (the insert, then the switch to a local route) are of the three sites.
        assertEquals(List.of("行程共计3.5公里", "行程共计3.5公里"), lengths);
        assertEquals("行程共计3.5公里", fragment.binding.tvInfo.getText().toString());
    }

    @Test
    public void showRouteDecodesTheDeltaPolyline() throws Exception {
        MainFragment fragment = TestSupport.startMap();
        // The first observer registered with the web service is taken to be the fragment's
        // listener and is called directly, with no network involved.
        SiteListener callback = RouteWebService.getObservers(fragment.getMapWEBServices()).get(0);
        // The first point in degrees, then changes in millionths of a degree; a trailing lone value.
        List<Double> polyline = new ArrayList<>(List.of(35.0, 114.0, 1000.0, -2000.0, 500.0, 0.0, 7.0));

        // The first argument is the route length in metres: 12345 m is shown as 12.3 km. The 25
        // and 1 are passed as they stand.
        callback.showRoute(12345, 25, polyline, new ArrayList<>(), 1);
        TestSupport.idle();

        // Decoding traced: the start is 35.0, 114.0; adding 1000 and -2000 millionths gives
        // 35.001, 113.998; adding 500 and 0 gives 35.0015, 113.998. The lone 7.0 makes no point,
        // which leaves three.
        List<LatLng> points = fragment.sitesPolyLine.getPoints();
        assertEquals(3, points.size());
        assertEquals(35.0, points.get(0).latitude, 1e-9);
        assertEquals(114.0, points.get(0).longitude, 1e-9);
        assertEquals(35.001, points.get(1).latitude, 1e-9);
        assertEquals(113.998, points.get(1).longitude, 1e-9);
        assertEquals(35.0015, points.get(2).latitude, 1e-9);
        assertEquals(113.998, points.get(2).longitude, 1e-9);
        assertEquals("行程共计12.3公里", fragment.binding.tvInfo.getText().toString());
    }

    @Test
    public void sitesAreMarkedOneToTwelveAndRoutedFromTwoToTwelve() throws Exception {
        MainFragment fragment = TestSupport.startMap();

        // One site: its marker, no route.
        TestSupport.addSite(fragment, "站点1", PARK);
        assertTrue(fragment.getSitesMarkers().get(0).isVisible());
        // About half a second of idling and sleeping gives any route request time to answer; a
        // single site must still leave the line empty.
        for (int i = 0; i < 25; i++) {
            TestSupport.idle();
            Thread.sleep(20);
        }
        assertTrue(fragment.sitesPolyLine.getPoints().isEmpty());

        // Twelve sites: markers 1 to 12 at the sites, a route through all of them.
        List<LatLng> sites = new ArrayList<>();
        // The list is refilled directly and the adapter is told of the change, which is enough to
        // redraw the markers and request the route through all twelve.
        fragment.getMyRouteSites().clear();
        for (int i = 0; i < 12; i++) {
            // Latitude steps 0.002 per site while longitude cycles over three columns 0.004 apart,
            // e.g. site 4 (i = 3) returns to the first column.
            sites.add(new LatLng(35.26 + 0.002 * i, 114.03 + 0.004 * (i % 3)));
            fragment.getMyRouteSites().add(new MySite("站点" + (i + 1), "地址" + (i + 1), i + 1, sites.get(i)));
        }
        fragment.getSiteAdapter().notifyDataSetChanged();
        waitForRoute(fragment, sites.get(0), sites.get(11));
        for (int i = 0; i < 12; i++) {
            Marker marker = fragment.getSitesMarkers().get(i);
            assertTrue(marker.isVisible());
            assertEquals(sites.get(i), marker.getPosition());
            assertEquals(SITE_ICONS[i], iconOf(marker));
        }
        assertEquals("我的行程(12)", fragment.binding.btnBarBtnMyRoute.getText().toString());

        // Thirteen sites: no site marker is shown and none is left for show-all to fit.
        TestSupport.addSite(fragment, "站点13", HOSPITAL);
        // The thirteenth site is still stored, but every site marker is hidden and no overlay is
        // left for the show-all fit.
        assertEquals(13, fragment.getMyRouteSites().size());
        for (Marker marker : fragment.getSitesMarkers()) {
            assertFalse(marker.isVisible());
        }
        assertTrue(fragment.getSiteOverlays().isEmpty());
    }
}
