/*
 * Tests of routes kept by key and date on the server at TestSupport.cloudServer, reached over
 * plain HTTP after TestSupport.startServers. upload seeds the server directly. The map fragment is
 * then driven the way a user would drive it (key field, calendar listener, submit, upload, share),
 * or open starts the app from a shared route file. Answers come back on other threads, so the
 * waits mix looper idling with real sleeps. Each key carries System.nanoTime, which keeps a test's
 * routes apart from those left on the server by earlier tests or runs.
 */
package com.alvinor.cyrivia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.favorites.adapter.MySiteAdapter;
import app.mysite.MySite;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Cloud routes kept by key and date on the cloud route server (GarlaRio). */
@RunWith(RobolectricTestRunner.class)
public class CloudRouteTest {

    /** Local midnight, days from today, as minDate and RouteDateChangeListener count it. */
    private static long midnight(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The time fields are cleared first and the day moved afterwards, so midnight(3) is three
        // days after today's 00:00, and add rolls over month ends.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /** One request to the cloud route server: a POST when there is a body. */
    private static JSONObject cloud(String path, String body) throws Exception {
        TestSupport.startServers();
        HttpURLConnection connection = (HttpURLConnection) new URL(TestSupport.cloudServer.getBaseUrl() + path).openConnection();
        // With no body the request stays a GET.
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(body.getBytes(UTF_8));
            }
        }
        // Reading the answer sends the request, and the whole body is parsed as one JSON object.
        try (InputStream input = connection.getInputStream()) {
            return new JSONObject(new String(input.readAllBytes(), UTF_8));
        }
    }

    private static LatLng siteLatLng(int index) {
        // Sites step north by 0.003 degrees: index 2 is at 35.276, 114.04.
        return new LatLng(35.27 + 0.003 * index, 114.04);
    }

    /** Keeps a route of these titles on the server under key and date. */
    private static void upload(String key, long date, String... titles) throws Exception {
        JSONArray sites = new JSONArray();
        for (int i = 0; i < titles.length; i++) {
            // Each site's address is its title followed by a fixed suffix.
            sites.put(new JSONObject().put("title", titles[i]).put("address", titles[i] + "的地址")
                    .put("lat", siteLatLng(i).latitude).put("lng", siteLatLng(i).longitude));
        }
        JSONObject route = new JSONObject().put("key", key).put("date", date).put("sites", sites);
        // The test requires status 0 from the server before it goes on.
        assertEquals(0, cloud("/route/upload", route.toString()).getInt("status"));
    }

    /** Picks the day of date in the setup panel's calendar: its listener as the calendar calls it. */
    private static void pickDate(MainFragment fragment, long date) {
        CalendarView calendarView = fragment.binding.calendarRouteSetupDate;
        // CalendarView offers no getter for its listener, so the listener is read from the
        // delegate by reflection.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(calendarView, "mDelegate"), "mOnDateChangeListener");
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(date);
        // Calendar.MONTH is 0-based, the same as the month that onSelectedDayChange takes.
        listener.onSelectedDayChange(calendarView, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    private static void submit(MainFragment fragment) throws InterruptedException {
        fragment.binding.btnSetupSubmit.performClick();
        // The bar must show at once and turn GONE once the answer has been handled.
        assertEquals(View.VISIBLE, fragment.binding.determinateBar.getVisibility());
        TestSupport.idleUntil(() -> fragment.binding.determinateBar.getVisibility() == View.GONE);
    }

    private static List<String> titles(MainFragment fragment) {
        List<String> titles = new ArrayList<>();
        for (MySite site : fragment.getMyRouteSites()) {
            titles.add(site.title);
        }
        return titles;
    }

    /** The text views on screen that read text (a snackbar's message among them). */
    private static List<TextView> shown(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        // Searches the whole window from the decor view down, so a snackbar attached there is
        // found along with the screen's own views.
        collect(activity.getWindow().getDecorView(), text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // Only whole-text matches count.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /**
     * Lets answers that may still come arrive (loopback, well under a second), and a second of the
     * screen's time pass: a newer snackbar replaces the one shown within it.
     */
    private static void settle() throws InterruptedException {
        // 50 rounds of 20 ms advance the looper one second and sleep about as long.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** As TestSupport.idleUntil, letting the screen's time pass too (a snackbar's turn may come). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, about six seconds. It returns quietly when time runs out and leaves
        // the caller's assertion to fail.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static MainFragment startMap() throws Exception {
        TestSupport.knowSetupTip();
        return TestSupport.startMap();
    }

    /** Starts MainActivity with a shared route file as its intent's data, past the splash screen. */
    private static MainActivity open(String json) throws Exception {
        // The route file goes into the app's cache and reaches MainActivity as a file URI in an
        // ACTION_VIEW intent.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared-route.json");
        Files.writeString(file.toPath(), json);
        TestSupport.startServers();
        TestSupport.newProcess();
        TestSupport.grantPermissions();
        TestSupport.knowSetupTip();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.idle();
        return activity;
    }

    @Test
    public void submittingAKeyAndDateLoadsItsCloudRoute() throws Exception {
        // nanoTime makes the key new on every run.
        String key = "submit-" + System.nanoTime();
        long inThreeDays = midnight(3);
        upload(key, inThreeDays, "甲", "乙", "丙");
        MainFragment fragment = startMap();
        fragment.binding.etRouteSetupKey.setText(key);
        pickDate(fragment, inThreeDays);
        // A local site is added before submitting, and the loaded cloud route replaces it.
        TestSupport.addSite(fragment, "本地", siteLatLng(5));

        submit(fragment);

        assertEquals(List.of("甲", "乙", "丙"), titles(fragment));
        // Sites keep their uploaded order and positions: index 2 is back at 35.276.
        assertEquals(siteLatLng(2), fragment.getMyRouteSites().get(2).latLng);
        assertTrue(fragment.isCloudRoute());
        assertEquals(View.GONE, fragment.binding.btnUploadRoute.getVisibility());
        // A cloud route hides the upload button and offers share instead.
        assertEquals(View.VISIBLE, fragment.binding.btnShareSetup.getVisibility());
        // Rows of a cloud route are not draggable: the drag and swipe helper is detached.
        assertEquals(0, fragment.binding.rvMySites.getItemDecorationCount());
        assertEquals(siteLatLng(1), fragment.getSitesMarkers().get(1).getPosition());
        // The my-route button counts the sites in its label.
        assertEquals("我的行程(3)", fragment.binding.btnBarBtnMyRoute.getText().toString());
        fragment.binding.btnBarBtnMyRoute.performClick();
        RecyclerView list = fragment.binding.rvMySites;
        // Measuring and laying out the list creates view holders, so the first row's icon can be
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1200);
        assertEquals(View.VISIBLE, ((MySiteAdapter.MySiteViewHolder) list.findViewHolderForAdapterPosition(0)).binding.ivIcon.getVisibility());
        // The polyline's points arrive later than the sites.
        TestSupport.idleUntil(() -> fragment.sitesPolyLine.getPoints().size() > 1);
        assertFalse(fragment.sitesPolyLine.getPoints().isEmpty());

        // A key with no stored route loads no site.
        fragment.binding.etRouteSetupKey.setText("nobody-" + System.nanoTime());
        submit(fragment);

        // The earlier route is cleared and the my-route button disabled.
        assertTrue(fragment.getMyRouteSites().isEmpty());
        assertFalse(fragment.binding.btnBarBtnMyRoute.isEnabled());
    }

    @Test
    public void aCloudRouteOfThirteenSitesShowsNoMarkerAndOutlivesLeavingTheMap() throws Exception {
        String key = "thirteen-" + System.nanoTime();
        // Thirteen sites, all dated tomorrow.
        upload(key, midnight(1), "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13");
        MainFragment fragment = startMap();
        MainActivity activity = (MainActivity) fragment.requireActivity();
        fragment.binding.etRouteSetupKey.setText(key);
        pickDate(fragment, midnight(1));
        submit(fragment);
        assertEquals(13, fragment.getMyRouteSites().size());

        // Opening the favorites and pressing back returns to the same fragment instance, whose
        // route and hidden markers remain.
        fragment.binding.btnFavoriteSite.performClick();
        TestSupport.idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestSupport.idle();

        assertEquals(R.id.fragment_main, TestSupport.destination(activity));
        assertEquals(13, fragment.getMyRouteSites().size());
        for (Marker marker : fragment.getSitesMarkers()) {
            assertFalse(marker.isVisible());
        }
    }

    @Test
    public void editingTheKeyOfALocalRouteAsksOnceToResubmit() throws Exception {
        MainFragment fragment = startMap();
        Activity activity = fragment.requireActivity();
        String resubmit = fragment.getString(R.string.resubmit_needed);
        TestSupport.addSite(fragment, "本地", siteLatLng(0));

        // The route's own key (none yet), spaces aside, is no edit.
        fragment.binding.etRouteSetupKey.setText("  ");
        TestSupport.idle();
        assertTrue(shown(activity, resubmit).isEmpty());

        // A real edit of a local route's key shows exactly one prompt.
        fragment.binding.etRouteSetupKey.setText("k2");
        TestSupport.idle();
        List<TextView> snackbars = shown(activity, resubmit);
        assertEquals(1, snackbars.size());

        // A further edit within settle's second shows no new snackbar: the list still holds the
        // same TextView instance.
        fragment.binding.etRouteSetupKey.append("3");
        settle();
        assertEquals(snackbars, shown(activity, resubmit));
    }

    @Test
    public void uploadingMyRouteKeepsItUnderTheKeyAndDate() throws Exception {
        MainFragment fragment = startMap();
        Activity activity = fragment.requireActivity();
        String key = "upload-" + System.nanoTime();
        fragment.binding.etRouteSetupKey.setText(key);
        // Two local sites under the typed key are what the upload sends.
        TestSupport.addSite(fragment, "一", siteLatLng(0));
        TestSupport.addSite(fragment, "二", siteLatLng(1));

        fragment.binding.btnUploadRoute.performClick();
        // The confirmation follows the server's answer, so it is awaited while screen time passes.
        waitUntil(() -> !shown(activity, "行程已上传").isEmpty());
        List<TextView> told = shown(activity, "行程已上传");
        assertEquals(1, told.size());

        // Without a key the server answers a nonzero status: nothing more is told.
        fragment.binding.etRouteSetupKey.setText("");
        fragment.binding.btnUploadRoute.performClick();
        settle();
        assertEquals(told, shown(activity, "行程已上传"));

        fragment.binding.etRouteSetupKey.setText(key);
        // Submitting the same key with the default date loads what was just uploaded.
        submit(fragment);

        assertEquals(List.of("一", "二"), titles(fragment));
        // The second site is back at 35.273, so its coordinates survive the round trip.
        assertEquals(siteLatLng(1), fragment.getMyRouteSites().get(1).latLng);
        assertTrue(fragment.isCloudRoute());
    }

    @Test
    public void sharingOffersTheKeyAndDateAsAFile() throws Exception {
        String key = "share-" + System.nanoTime();
        // The route is dated today because no date is picked below, and the shared file must carry
        // midnight(0) as that default date.
        upload(key, midnight(0), "甲", "乙");
        MainFragment fragment = startMap();
        fragment.binding.etRouteSetupKey.setText(key);
        submit(fragment);

        fragment.binding.btnShareSetup.performClick();

        // The share opens a chooser that wraps the send intent.
        Intent chooser = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent must grant read access to the file URI it streams.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        assertEquals("com.example.cyrivia.fileprovider", uri.getAuthority());
        // The provider's path "data" is the cache folder data/.
        File file = new File(new File(fragment.requireContext().getCacheDir(), "data"), uri.getLastPathSegment());
        JSONObject route = new JSONObject(Files.readString(file.toPath()));
        // The shared file uses the same spaced keys that importRouteJson reads in
        // aSharedRouteFileLoadsItsRoute.
        assertEquals(key, route.getString("route key"));
        assertEquals(midnight(0), route.getLong("route date"));
    }

    @Test
    public void aSharedRouteFileLoadsItsRoute() throws Exception {
        String key = "shared-" + System.nanoTime();
        long inThreeDays = midnight(3);
        upload(key, inThreeDays, "甲", "乙");

        MainActivity activity = open(new JSONObject().put("route key", key).put("route date", inThreeDays).toString());
        MainFragment fragment = (MainFragment) TestSupport.current(activity);
        // The route arrives from the server after start, so the site count is polled.
        TestSupport.idleUntil(() -> fragment.getMyRouteSites().size() == 2);

        assertEquals(key, fragment.binding.etRouteSetupKey.getText().toString());
        // The calendar is moved to the shared date and the key field is filled.
        assertEquals(inThreeDays, fragment.binding.calendarRouteSetupDate.getDate());
        assertEquals(List.of("甲", "乙"), titles(fragment));
        assertTrue(fragment.isCloudRoute());
        assertEquals(View.GONE, fragment.binding.determinateBar.getVisibility());
        // The key is the route's own: no prompt to resubmit it.
        assertTrue(shown(activity, fragment.getString(R.string.resubmit_needed)).isEmpty());
    }

    @Test
    public void anExpiredSharedRouteIsRefusedAndAMalformedFileOpensTheFavorites() throws Exception {
        // Seven days back is before today, so the import is refused with a snackbar and the key
        // stays empty.
        MainActivity expired = open(new JSONObject().put("route key", "old").put("route date", midnight(-7)).toString());
        MainFragment fragment = (MainFragment) TestSupport.current(expired);
        assertEquals(1, shown(expired, "分享的行程已经过期").size());
        assertEquals("", fragment.binding.etRouteSetupKey.getText().toString());
        assertEquals(View.GONE, fragment.binding.determinateBar.getVisibility());

        // A file cut off mid-object cannot be parsed, and the app opens the favorites list instead
        // of the map.
        MainActivity malformed = open("{\"route key\": ");
        assertEquals(R.id.fragment_favorite_site_list, TestSupport.destination(malformed));
    }

    @Test
    public void sharedRouteDatesAreAcceptedFromTodayToTenDaysOn() throws Exception {
        MainFragment fragment = startMap();
        Activity activity = fragment.requireActivity();
        // 10 × 24 × 3600 × 1000 = 864,000,000 ms, and the 1000L makes the product a long.
        long tenDays = 10 * 24 * 3600 * 1000L;

        // One millisecond outside either end is refused, so neither key reaches the field.
        fragment.importRouteJson(new JSONObject().put("route key", "before").put("route date", fragment.getMinDate() - 1).toString());
        fragment.importRouteJson(new JSONObject().put("route key", "after").put("route date", fragment.getMinDate() + tenDays + 1).toString());
        TestSupport.idle();
        assertEquals("", fragment.binding.etRouteSetupKey.getText().toString());
        assertFalse(shown(activity, "分享的行程已经过期").isEmpty());

        // Both ends are accepted: minDate itself and exactly ten days later.
        fragment.importRouteJson(new JSONObject().put("route key", "first").put("route date", fragment.getMinDate()).toString());
        assertEquals("first", fragment.binding.etRouteSetupKey.getText().toString());
        // selectedDate follows the imported date.
        assertEquals(fragment.getMinDate(), fragment.getSelectedDate());
        fragment.importRouteJson(new JSONObject().put("route key", "last").put("route date", fragment.getMinDate() + tenDays).toString());
        assertEquals("last", fragment.binding.etRouteSetupKey.getText().toString());
        assertEquals(fragment.getMinDate() + tenDays, fragment.getSelectedDate());
        // An accepted import starts a request, so the progress bar shows.
        assertEquals(View.VISIBLE, fragment.binding.determinateBar.getVisibility());
    }

    @Test
    public void routesDatedBeforeTodayAreDeletedOnStartAndLaterOnesKept() throws Exception {
        String run = "-" + System.nanoTime();
        // Twelve past routes: more than one page of ids (ten a page).
        for (int i = 0; i < 12; i++) {
            // Dates one millisecond apart, a week back, keep the twelve past routes distinct.
            upload("past" + i + run, midnight(-7) + i, "旧");
        }
        upload("today" + run, midnight(0), "今");
        upload("later" + run, midnight(3), "后");
        String past = "/route/past?page=1&before=" + midnight(0);
        // The first page holds ten of them, so the deletion has to cover more than one page.
        assertEquals(10, cloud(past, null).getJSONArray("ids").length());

        MainFragment fragment = startMap();
        TestSupport.idleUntil(() -> {
            try {
                // Starting the map empties both the client's pastIds and the server's list of past
                // routes.
                return fragment.garlaRio.pastIds.isEmpty() && cloud(past, null).getJSONArray("ids").length() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // After the wait, none of the twelve remains on the first page.
        assertEquals(0, cloud(past, null).getJSONArray("ids").length());
        assertTrue(fragment.garlaRio.pastIds.isEmpty());
        // A route dated today is not before today, so it is kept, as is the later one.
        assertEquals(1, cloud("/route/page?page=1&key=today" + run + "&date=" + midnight(0), null).getInt("total"));
        assertEquals(1, cloud("/route/page?page=1&key=later" + run + "&date=" + midnight(3), null).getInt("total"));
    }
}
