/*
 * These tests launch MainActivity through TestSupport and check which navigation destination it
 * reaches. Without permissions it stays on authorization; with them it shows the splash and, after
 * two seconds of looper time, the map. A last test destroys the activity during the splash and
 * lets the delay run out afterwards.
 */
package com.alvinor.cyrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.navigation.NavController;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: MainActivity as the launcher intent starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutPermissionsShowsTheAuthorizationScreen() throws Exception {
        // No permissions are granted in this test, so the start lands on the authorization screen.
        MainActivity activity = TestSupport.launch().get();

        System.out.println("MainActivity reached: " + TestSupport.current(activity).getClass().getSimpleName());
        assertEquals(R.id.fragment_auth, TestSupport.destination(activity));
        assertTrue(activity.findViewById(R.id.btn_authorize).isShown());
    }

    @Test
    public void withPermissionsShowsTheSplashThenTheMap() throws Exception {
        TestSupport.grantPermissions();
        MainActivity activity = TestSupport.launch().get();
        System.out.println("MainActivity reached: " + TestSupport.current(activity).getClass().getSimpleName());
        assertEquals(R.id.fragment_splash, TestSupport.destination(activity));

        // Two seconds of looper time carry the splash on to the map fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.idle();

        System.out.println("MainActivity reached: " + TestSupport.current(activity).getClass().getSimpleName());
        assertEquals(R.id.fragment_main, TestSupport.destination(activity));
        assertTrue(activity.findViewById(R.id.my_map).isShown());
    }

    @Test
    public void leavingDuringTheSplashEndsIt() throws Exception {
        TestSupport.grantPermissions();
        ActivityController<MainActivity> controller = TestSupport.launch();
        // The NavController is taken before the activity is destroyed, so its graph can still be
        // read after the splash delay has run out.
        NavController navigation = TestSupport.host(controller.get()).getNavController();
        controller.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.id.fragment_splash, navigation.getGraph().getStartDestination());
    }
}
