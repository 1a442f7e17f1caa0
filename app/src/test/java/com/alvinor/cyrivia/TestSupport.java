/*
 * These static helpers launch MainActivity the way the tests need it. The servers are started
 * once, and their base URLs are set as system properties before each launch. Permissions and the
 * setup-tip preference are set beforehand, and static state left by earlier tests in the same JVM
 * is cleared. launch() must come before current() and destination(), which read the
 * NavHostFragment's shown fragment, and idleUntil() polls the main looper while server answers
 * arrive.
 */
package com.alvinor.cyrivia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import stubs.server.CloudRouteServer;
import stubs.server.MapWebServiceServer;

/** Starts the app as a user meets it, with the stand-in servers up. */
final class TestSupport {
    /**
     * Kept static and made once, so every test in the JVM shares the same two servers.
     */
    static MapWebServiceServer mapServer;
    static CloudRouteServer cloudServer;

    private TestSupport() {
    }

    static synchronized void startServers() throws IOException {
        if (mapServer == null) {
            mapServer = new MapWebServiceServer(0);
            cloudServer = new CloudRouteServer(0);
        }
        // Set on every call, not only when the servers are made, so each launch sees the base URLs
        // of the running servers.
        System.setProperty("cyrivia.map.url", mapServer.getBaseUrl());
        System.setProperty("cyrivia.cloud.url", cloudServer.getBaseUrl());
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** The user has dismissed the setup tip before, so that its snackbar does not show on start. */
    static void knowSetupTip() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before the activity reads its
        // preferences.
        context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putBoolean(context.getString(R.string.is_known_route_setup_key), true).commit();
    }

    /** Each test is a new process, though Robolectric keeps the classes and their statics between tests. */
    static void newProcess() throws Exception {
        // A new data folder: FileProvider must not keep the last one's roots.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // No snackbar left from the last test: its exit would hold up the first snackbars of this one, and
        // those, held only weakly while they wait, a GC may drop.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    static ActivityController<MainActivity> launch() throws Exception {
        startServers();
        newProcess();
        // setup() runs the activity through create, start and resume and makes it visible; the
        // idle then runs the work it posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Grants the permissions, starts MainActivity and waits out the splash screen. */
    static MainFragment startMap() throws Exception {
        grantPermissions();
        MainActivity activity = launch().get();
        // The same two seconds of looper time that StartTest shows carry the splash on to the map.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
        return (MainFragment) current(activity);
    }

    /** Fills the add panel as a picked place does and taps its add button (MainClickListener 4). */
    static void addSite(MainFragment fragment, String title, LatLng latLng) {
        fragment.binding.etMySiteAddTitle.setText(title);
        fragment.binding.tvMySiteAddAddress.setText(title + "的地址");
        // The point is set before the click, so the added site takes this position.
        fragment.setCurrentLatLng(latLng);
        fragment.binding.btnMySiteAdd.performClick();
        idle();
    }

    static NavHostFragment host(MainActivity activity) {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
    }

    static Fragment current(MainActivity activity) {
        // The primary navigation fragment of the host's child manager is the destination currently
        // shown.
        return host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int destination(MainActivity activity) {
        return host(activity).getNavController().getCurrentDestination().getId();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as answers of the servers arrive. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, with a 20 ms real-time sleep each, or about six seconds; on timeout
        // the method returns without failing, and the final idle runs whatever the last answer
        // posted.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }
}
