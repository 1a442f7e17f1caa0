/*
 * These tests drive MainFragment under Robolectric as a driver would use it: a long press picks a
 * destination, a double tap on the locate button starts navigation, and GPS fixes fed through the
 * shadow LocationManager move the marker, camera, panels and voice prompts. start() must run
 * first, because it sets the shared controller, fragment and root fields that every helper reads.
 * before() works from the polyline and cumulative distances the app itself computed, so it is only
 * valid after awaitRoute has seen the route. spoken() drains the player's queue, so each assertion
 * sees only the clips queued since its previous call.
 */
package com.alvinor.cyrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import app.audio.numbers.GeoUtils;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Navigation on the map screen, with fixes fed through Android's GPS provider and routes from the map stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /** On 解放大道 (north-south), about 2 km south of 人民路. */
    private static final LatLng START = new LatLng(35.2550, 114.0465);
    /** On 人民路 (east-west), about 600 m east of 解放大道: the route goes north, turns right, ends on 人民路. */
    private static final LatLng ON_RENMIN_ROAD = new LatLng(35.2737, 114.0530);
    /** The same turn onto a stretch with no named road within reach. */
    private static final LatLng ON_UNNAMED_ROAD = new LatLng(35.2701, 114.0530);

    /**
     * Set by start() in every test; each test method gets a fresh instance and a freshly launched
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainFragment fragment;
    private View root;

    @Test
    public void locateTakesOneFixAndADoubleTapStartsNavigation() throws Exception {
        start();
        ImageButton locate = root.findViewById(R.id.btn_location);
        String tip = fragment.getString(R.string.tips_operation_double_click_to_navigation_string);
        Marker marker = fragment.getLocationMarker();

        // A single tap shows the double-tap tip and asks for one fix, which the next fix answers.
        locate.performClick();
        TestSupport.idle();
        TextView shownTip = snackbar(tip);
        assertNotNull(shownTip);
        LatLng here = new LatLng(35.2600, 114.0465);
        fix(here, 0, 0f);
        assertTrue(marker.isVisible());
        assertEquals(here, marker.getPosition());
        assertEquals(here, fragment.getTencentMap().getCameraPosition().target);
        // A second fix, 100 m further north, must leave the marker where the first one put it.
        fix(offset(here, 100, 0), 0, 0f);
        assertEquals("one tap takes a single fix", here, marker.getPosition());

        ((View) shownTip.getParent()).findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The real-time sleep and three seconds of looper time let the snackbar's dismissal finish
        // before the next tap.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        locate.performClick();
        TestSupport.idle();
        assertNull("the tip shows until \"I know\"", snackbar(tip));

        // Keeps the earlier single tap apart from the following pair, so the two clicks read as
        // one double tap.
        Thread.sleep(1100);
        locate.performClick();
        locate.performClick();
        TestSupport.idle();
        // The arrow animation on the button is what marks navigation mode here.
        assertEquals(R.drawable.vector_animated_location_to_arrow, shadowOf(locate.getDrawable()).getCreatedFromResId());
        LatLng there = offset(here, 200, 0);
        // A fix heading 90° leaves the camera at bearing −90°, tilted 45°, with the screen held
        // on.
        fix(there, 30, 90f);
        assertEquals(there, marker.getPosition());
        CameraPosition camera = fragment.getTencentMap().getCameraPosition();
        assertEquals(-90f, camera.bearing, 0f);
        assertEquals(45f, camera.tilt, 0f);
        assertTrue(root.findViewById(R.id.root_layout).getKeepScreenOn());
        fix(offset(there, 50, 0), 30, 90f);
        assertEquals("navigation keeps the fixes coming", offset(there, 50, 0), marker.getPosition());
    }

    @Test
    public void navigationShowsTheRouteAndEachStep() throws Exception {
        start();
        destination(ON_RENMIN_ROAD);
        doubleTap();
        // The first fix after the double tap is what asks for the route from START, and awaitRoute
        // waits for a polyline that begins there.
        fix(START, 20, 0f);
        awaitRoute(START);

        assertTrue(root.findViewById(R.id.tv_info).isShown());
        assertEquals("本次导航共计\n2公里669米\n大约用时\n6分钟", text(R.id.tv_info));
        List<LatLng> points = fragment.getLocationPolyLine().getPoints();
        // Cumulative distances hold, in kilometres, what is left from each point to the route's
        // end: 2.672 at the first point, 0 at the last, and each drop equals that segment's
        // great-circle length.
        List<Double> cumulative = fragment.getCumulativeDistances();
        assertEquals(points.size(), cumulative.size());
        assertEquals(2.672, cumulative.get(0), 0.01);
        assertEquals(0.0, cumulative.get(points.size() - 1), 0.0);
        for (int i = 1; i < points.size(); i++) {
            assertEquals(cumulative.get(i - 1) - cumulative.get(i), GeoUtils.distanceBetween(points.get(i - 1), points.get(i)), 1e-9);
        }
        assertTrue(root.findViewById(R.id.layout_navigation_info).isShown());
        assertEquals("人民公园附近", text(R.id.tv_navigation_destination));

        // Step 0 ends where 人民路 begins, so 1250.5 m before it the remaining total is that end's
        // cumulative value plus 1.2505 km, shown to one decimal.
        fix(before(0, 1250.5), 20, 0f);
        assertEquals("剩余1.8公里", text(R.id.tv_left_total_distance));
        assertEquals("1公里250米", text(R.id.tv_distance_to_step_end));
        assertEquals(R.drawable.nav_act_right, icon(R.id.iv_act_description));
        assertEquals("进入人民路", text(R.id.tv_into_next_road) + text(R.id.tv_next_step_road_name));
        assertEquals("20", text(R.id.tv_speed_number));
        assertTrue(root.findViewById(R.id.layout_navigation_step_info).isShown());
        assertTrue(root.findViewById(R.id.layout_speed).isShown());

        // Step 1 ends at the route's end, whose cumulative value is 0, so 300.5 m before it 0.3005
        // km is left, shown as 0.3; 36 km/h goes in as 10 m/s and is shown again as 36.
        fix(before(1, 300.5), 36, 90f);
        assertEquals("剩余0.3公里", text(R.id.tv_left_total_distance));
        assertEquals("300米", text(R.id.tv_distance_to_step_end));
        assertEquals(R.drawable.nav_end, icon(R.id.iv_act_description));
        assertEquals("到达终点", text(R.id.tv_into_next_road) + text(R.id.tv_next_step_road_name));
        assertEquals("36", text(R.id.tv_speed_number));
    }

    @Test
    public void navigationSpeaksEachStepItsEndAndTheArrival() throws Exception {
        start();
        destination(ON_UNNAMED_ROAD);
        doubleTap();
        fix(START, 20, 0f);
        awaitRoute(START);
        // No clip is queued at the route's start, before any step announcement distance has been
        // reached.
        assertEquals(List.of(), spoken());

        // At 1300.5 m before the turn, the step is announced with its heading, its distance
        // rounded to 1.3 km and the coming right turn.
        fix(before(0, 1300.5), 20, 0f);
        assertEquals(List.of(R.raw.toward, R.raw.dir_north, R.raw.drive, R.raw.num_one, R.raw.num_point, R.raw.num_three,
                R.raw.unite_km, R.raw.after, R.raw.act_right, R.raw.accessorial_into_right_turning_lane), spoken());
        assertEquals("进入无名道路", text(R.id.tv_into_next_road) + text(R.id.tv_next_step_road_name));
        // Nothing is queued at 800 m, and the turn alone is repeated at 120 m.
        fix(before(0, 800), 20, 0f);
        assertEquals(List.of(), spoken());
        fix(before(0, 120), 20, 0f);
        assertEquals(List.of(R.raw.act_right, R.raw.accessorial_into_right_turning_lane), spoken());

        fix(before(1, 300.5), 20, 90f);
        assertEquals(List.of(R.raw.toward, R.raw.dir_east, R.raw.drive, R.raw.num_three, R.raw.num_hundred,
                R.raw.unite_meter, R.raw.after, R.raw.act_arrive_end), spoken());
        // 50 m before the end, the arrival clip, the ended snackbar, leaving location mode and the
        // hidden step panel all follow from this one fix.
        LatLng arrival = before(1, 50);
        fix(arrival, 20, 90f);
        assertEquals(List.of(R.raw.arrive_end), spoken());
        assertNotNull(snackbar("导航结束"));
        assertFalse(fragment.isOnLocation());
        assertFalse(root.findViewById(R.id.layout_navigation_step_info).isShown());
        // After arrival, fixes no longer reach the marker.
        fix(offset(arrival, 0, 40), 20, 90f);
        assertEquals("navigation has ended", arrival, fragment.getLocationMarker().getPosition());
    }

    @Test
    public void navigationSpeaksTheSpeedAndLeavingTheRoute() throws Exception {
        start();
        destination(ON_RENMIN_ROAD);
        doubleTap();
        fix(START, 20, 0f);
        awaitRoute(START);
        fix(before(0, 1300.5), 20, 0f);
        // Drains the step announcement, so the assertions below see only speed and route clips.
        spoken();

        // 70 km/h is spoken as seven, ten, km; 65 on the next fix stays silent, while 61 after an
        // intervening 30 km/h fix is spoken again.
        fix(before(0, 1100), 70, 0f);
        assertEquals(List.of(R.raw.current_speed, R.raw.num_seven, R.raw.num_ten, R.raw.unite_km), spoken());
        fix(before(0, 1000), 65, 0f);
        assertEquals(List.of(), spoken());
        fix(before(0, 900), 30, 0f);
        fix(before(0, 800), 61, 0f);
        assertEquals(List.of(R.raw.current_speed, R.raw.num_six, R.raw.num_ten, R.raw.num_one, R.raw.unite_km), spoken());

        // 120 m west of the route queues the off-route clip, 130 m one second later queues
        // nothing, and a fix back on the route is silent.
        fix(offset(before(0, 700), 0, -120), 30, 0f);
        assertEquals(List.of(R.raw.away_route), spoken());
        fix(offset(before(0, 650), 0, -130), 30, 0f);
        assertEquals(List.of(), spoken());
        fix(before(0, 600), 30, 0f);
        assertEquals(List.of(), spoken());
        // 250 m off the route, the off-route clip is spoken again and a new route is asked for
        // from that point, which awaitRoute then waits for.
        LatLng farOff = offset(before(0, 500), 0, -250);
        fix(farOff, 30, 0f);
        assertEquals(List.of(R.raw.away_route), spoken());
        awaitRoute(farOff);
        // Only the longitude is compared here; awaitRoute has already matched both coordinates to
        // within 1e-6°.
        assertEquals("a new route from where the car is", farOff.longitude, fragment.getLocationPolyLine().getPoints().get(0).longitude, 1e-6);
    }

    @Test
    public void compassTurnsTheMarkerAtMostEveryTwoSecondsWhileNotNavigating() throws Exception {
        start();
        // Both sensors are added to the shadow manager and then a pause and resume follows, so the
        // fragment registers its listeners with sensors that now exist.
        ShadowSensorManager sensors = shadowOf(fragment.getMySensor().sensorManager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        controller.pause().resume();
        TestSupport.idle();
        Marker marker = fragment.getLocationMarker();

        // The first heading comes once both sensors have reported.
        sensors.sendSensorEventToListeners(event(accelerometer, 0, 0, 9.81f));
        // With gravity on +z, this field gives a heading of 90°, while (0, 30, −40) gives 0°.
        sensors.sendSensorEventToListeners(event(magnetometer, -30, 0, -40));
        assertEquals("north to the device's left: heading east", 90f, marker.getRotation(), 0.01f);
        // A new heading within two seconds of the last turn is dropped, not queued, so the marker
        // stays at 90°.
        sensors.sendSensorEventToListeners(event(magnetometer, 0, 30, -40));
        assertEquals("within two seconds of the last turn", 90f, marker.getRotation(), 0.01f);
        // The sleep is in real time; looper idling alone does not get past the two-second limit in
        // this test.
        Thread.sleep(2100);
        sensors.sendSensorEventToListeners(event(magnetometer, 0, 30, -40));
        assertEquals(0f, marker.getRotation(), 0.01f);
        // While not navigating, only the marker turns and the camera bearing stays at 0.
        assertEquals(0f, fragment.getTencentMap().getCameraPosition().bearing, 0f);

        doubleTap();
        Thread.sleep(2100);
        sensors.sendSensorEventToListeners(event(magnetometer, -30, 0, -40));
        assertEquals("navigating: the camera turns instead", 0f, marker.getRotation(), 0.01f);

        // After the pause the compass is ignored; on resume the next event turns the marker at
        // once, since more than two seconds have passed.
        controller.pause();
        Thread.sleep(2100);
        sensors.sendSensorEventToListeners(event(magnetometer, -30, 0, -40));
        assertEquals("paused: no compass", 0f, marker.getRotation(), 0.01f);
        controller.resume();
        sensors.sendSensorEventToListeners(event(magnetometer, -30, 0, -40));
        assertEquals(90f, marker.getRotation(), 0.01f);
    }

    @Test
    public void gpsOffOnResumeAsksToOpenTheLocationSettings() throws Exception {
        start();
        ShadowLocationManager gps = shadowOf((LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE));
        // With the GPS provider off, every resume shows a new dialog rather than reusing the
        // dismissed one.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        controller.pause().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Cancel closes the dialog without starting any activity, while OK starts the location
        // source settings.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.pause().resume();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        again.findViewById(R.id.tv_ok).performClick();
        assertFalse(again.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());

        // Back from the settings with GPS on: the location is taken.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller.pause().resume();
        fix(START, 0, 0f);
        assertEquals(START, fragment.getLocationMarker().getPosition());
    }

    @Test
    public void pauseEndsNavigationAndResumeRestoresTheCamera() throws Exception {
        start();
        destination(ON_RENMIN_ROAD);
        doubleTap();
        // One fix in navigation mode shows the navigation panel and sets the navigating camera,
        // which is saved here for comparison after the resume.
        fix(START, 20, 90f);
        assertTrue(root.findViewById(R.id.layout_navigation_info).isShown());
        CameraPosition navigating = fragment.getTencentMap().getCameraPosition();

        // Pausing ends navigation: the button animates back, location mode is off, the panel is
        // gone and the screen is no longer held on.
        controller.pause();
        ImageButton locate = root.findViewById(R.id.btn_location);
        assertEquals(R.drawable.vector_animated_arrow_to_location, shadowOf(locate.getDrawable()).getCreatedFromResId());
        assertFalse(fragment.isOnLocation());
        assertEquals(View.GONE, root.findViewById(R.id.layout_navigation_info).getVisibility());
        assertFalse(root.findViewById(R.id.root_layout).getKeepScreenOn());
        // While paused, fixes do not move the marker.
        fix(offset(START, 100, 0), 20, 90f);
        assertEquals(START, fragment.getLocationMarker().getPosition());

        // The map's own camera moves on while the app is away.
        fragment.getTencentMap().moveCamera(CameraUpdateFactory.newLatLng(ON_RENMIN_ROAD));
        // Resume puts back the target, bearing and tilt the camera had while navigating, not the
        // position it was moved to while away.
        controller.resume();
        CameraPosition resumed = fragment.getTencentMap().getCameraPosition();
        assertEquals(navigating.target, resumed.target);
        assertEquals(navigating.bearing, resumed.bearing, 0f);
        assertEquals(navigating.tilt, resumed.tilt, 0f);
    }

    @Test
    public void nearestSegmentIsMeasuredToItsEndsBeyondTheRouteAndAcrossInBetween() throws Exception {
        start();
        destination(ON_RENMIN_ROAD);
        doubleTap();
        fix(START, 20, 0f);
        awaitRoute(START);

        // 150 m south of START lies beyond the route's first point, so the distance is measured to
        // that point and counts as off the route; 2.672 km plus the 0.15 km gap gives 2.8.
        fix(offset(START, -150, 0), 20, 0f);
        assertEquals("150 m short of the start, in line with the first segment", List.of(R.raw.away_route), spoken());
        assertEquals("剩余2.8公里", text(R.id.tv_left_total_distance));
        // 80 m to the side of a middle segment is measured across that segment, which keeps the
        // car on step 0 without a prompt.
        fix(offset(before(0, 1000), 0, -80), 20, 0f);
        assertEquals("80 m beside a segment", List.of(), spoken());
        assertEquals("进入人民路", text(R.id.tv_into_next_road) + text(R.id.tv_next_step_road_name));
        // 150 m east of the end lies beyond the last point: the car is off the route and on the
        // last step, yet not arrived, so it stays in location mode.
        fix(offset(ON_RENMIN_ROAD, 0, 150), 20, 90f);
        assertEquals("150 m past the end, in line with the last segment", List.of(R.raw.away_route), spoken());
        assertEquals("到达终点", text(R.id.tv_into_next_road) + text(R.id.tv_next_step_road_name));
        assertTrue("not arrived", fragment.isOnLocation());
    }

    /**
     * Launches with permissions granted and the setup tip marked as known, then spends two seconds
     * of looper time to get past the splash before taking the map fragment and its view.
     */
    private void start() throws Exception {
        TestSupport.grantPermissions();
        TestSupport.knowSetupTip();
        controller = TestSupport.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.idle();
        fragment = (MainFragment) TestSupport.current(controller.get());
        root = fragment.requireView();
    }

    /** Picks the destination with a long press on the map, and waits for its address. */
    private void destination(LatLng at) throws InterruptedException {
        // Calls the map's long-click listener directly, as a long press would, and the address
        // then arrives from the server answer.
        fragment.getTencentMap().getOnMapLongClickListener().onMapLongClick(at);
        TextView address = root.findViewById(R.id.tv_my_site_add_address);
        // idleUntil returns quietly when it gives up, so the assertion below is what fails if no
        // address arrives.
        TestSupport.idleUntil(() -> address.getText().length() > 0);
        assertTrue(address.getText().length() > 0);
    }

    /**
     * Two clicks with nothing between them count as a double tap, which starts navigation.
     */
    private void doubleTap() {
        ImageButton locate = root.findViewById(R.id.btn_location);
        locate.performClick();
        locate.performClick();
        TestSupport.idle();
    }

    /** A GPS fix one second after the last. */
    private void fix(LatLng at, double kilometresPerHour, float bearing) {
        // Advancing the looper one second before each fix spaces the fixes a second apart on the
        // SystemClock that stamps them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        // The speed is given in km/h and stored in m/s, so 72 km/h goes in as 20 m/s.
        location.setSpeed((float) (kilometresPerHour / 3.6));
        location.setBearing(bearing);
        location.setTime(SystemClock.elapsedRealtime());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        TestSupport.idle();
    }

    /** Waits for the route the map web service answers from the given point. */
    private void awaitRoute(LatLng from) throws InterruptedException {
        // Matching the first point to within 1e-6° keeps an older route, from another starting
        // point, from satisfying the wait after a reroute.
        TestSupport.idleUntil(() -> {
            List<LatLng> points = fragment.getLocationPolyLine().getPoints();
            return !points.isEmpty() && Math.abs(points.get(0).latitude - from.latitude) < 1e-6
                    && Math.abs(points.get(0).longitude - from.longitude) < 1e-6;
        });
        assertFalse(fragment.getLocationPolyLine().getPoints().isEmpty());
    }

    /** The point of the route the given metres before the end of a step, measured as the app sums its route. */
    private LatLng before(int step, double metres) {
        // The loop walks back from the step's last polyline point until cumulative[index] ≤ target
        // < cumulative[index−1], then places the point linearly between those two.
        List<LatLng> points = fragment.getLocationPolyLine().getPoints();
        List<Double> cumulative = fragment.getCumulativeDistances();
        int index = fragment.getNavSteps().get(step).getPolylineIdx().get(1);
        // For example, if the step ends at 0.6 km left and metres is 100, the target is 0.7; on a
        // segment from 1.0 down to 0.6 the fraction is 0.25, a quarter of the way back from its
        // end point.
        double target = cumulative.get(index) + metres / 1000;
        // Precondition: metres must be less than the distance from the route's first point to the
        // step's end, or index falls to 0 and the lookup at index−1 fails.
        while (cumulative.get(index - 1) <= target) {
            index--;
        }
        double fraction = (target - cumulative.get(index)) / (cumulative.get(index - 1) - cumulative.get(index));
        LatLng end = points.get(index);
        LatLng start = points.get(index - 1);
        return new LatLng(end.latitude + (start.latitude - end.latitude) * fraction,
                end.longitude + (start.longitude - end.longitude) * fraction);
    }

    private static LatLng offset(LatLng from, double northMetres, double eastMetres) {
        // A spherical approximation using the equatorial radius; 100 m north adds about 0.000898°,
        // and east metres are scaled by the cosine of the latitude.
        double radius = 6378137.0;
        return new LatLng(from.latitude + Math.toDegrees(northMetres / radius),
                from.longitude + Math.toDegrees(eastMetres / (radius * Math.cos(Math.toRadians(from.latitude)))));
    }

    /** The clips queued for the player since the last call. */
    private List<Integer> spoken() throws Exception {
        List<Integer> clips = NumberSpeechTest.queued(fragment.getPlaySoundHelper());
        // Resetting with an empty block clears the queue, so the next call returns only the clips
        // queued after this one.
        fragment.getPlaySoundHelper().resetPlaylist(() -> kotlin.Unit.INSTANCE);
        return clips;
    }

    private static SensorEvent event(Sensor sensor, float x, float y, float z) {
        return SensorEventBuilder.newBuilder(sensor, new float[] {x, y, z}).build();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // The resource id the shown drawable was inflated from, which lets icons be compared by
        // their R.drawable ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The shown snackbar text view with this text, or null. */
    private TextView snackbar(String text) {
        return find(controller.get().getWindow().getDecorView(), text);
    }

    /**
     * A depth-first search of the view tree that returns the first shown snackbar text view whose
     * text matches exactly.
     */
    private static TextView find(View view, String text) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text && view.isShown()
                && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
