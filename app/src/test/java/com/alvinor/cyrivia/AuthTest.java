/*
 * Each test launches MainActivity without granting permissions first and drives the authorization
 * screen. The tests cover the two policy texts with toolbar back, the authorize button followed by
 * the system's answer, and deny. Robolectric records the permission request but shows no dialog,
 * so answer calls onRequestPermissionsResult directly with the request's code and permission
 * names.
 */
package com.alvinor.cyrivia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageButton;
import androidx.appcompat.widget.Toolbar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The authorization screen met on a first start without the permissions. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * The exact permissions, in order, that the authorize button must request, since
     * assertArrayEquals compares element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION};

    @Test
    public void policyTextsOpenTheirScreensAndToolbarBackReturns() throws Exception {
        MainActivity activity = TestSupport.launch().get();

        // Each policy text opens its own screen and puts that screen's title in the toolbar.
        activity.findViewById(R.id.tv_private_policy).performClick();
        TestSupport.idle();
        assertEquals(R.id.fragment_auth_private, TestSupport.destination(activity));
        assertEquals("隐私政策", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        pressToolbarBack(activity);
        assertEquals(R.id.fragment_auth, TestSupport.destination(activity));

        activity.findViewById(R.id.tv_service_policy).performClick();
        TestSupport.idle();
        assertEquals(R.id.fragment_auth_service, TestSupport.destination(activity));
        assertEquals("服务协议", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        pressToolbarBack(activity);
        assertEquals(R.id.fragment_auth, TestSupport.destination(activity));
        // After both round trips the auth screen is back and its authorize button is showing.
        assertTrue(activity.findViewById(R.id.btn_authorize).isShown());
    }

    @Test
    public void authorizeWithAllGrantedShowsTheSplash() throws Exception {
        MainActivity activity = TestSupport.launch().get();
        activity.findViewById(R.id.btn_authorize).performClick();
        TestSupport.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // The permissions are granted in Robolectric before the answer arrives, so the app's own
        // permission state matches the all-granted results it receives.
        TestSupport.grantPermissions();
        answer(activity, request, PackageManager.PERMISSION_GRANTED);

        assertEquals(R.id.fragment_splash, TestSupport.destination(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void authorizeWithOneDeniedFinishes() throws Exception {
        MainActivity activity = TestSupport.launch().get();
        activity.findViewById(R.id.btn_authorize).performClick();
        TestSupport.idle();

        answer(activity, shadowOf(activity).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);

        // One denial is enough to finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void denyFinishes() throws Exception {
        MainActivity activity = TestSupport.launch().get();
        activity.findViewById(R.id.btn_deny).performClick();

        assertTrue(activity.isFinishing());
        // Denying finishes the activity without any permission request.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    /** The system's permission dialog answers: every permission granted, but the last one given `last`. */
    private static void answer(MainActivity activity, ShadowActivity.PermissionsRequest request, int last) {
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so only the last result
        // differs: for the four permissions it is {0, 0, 0, last}.
        int[] results = new int[request.requestedPermissions.length];
        results[results.length - 1] = last;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        TestSupport.idle();
    }

    private static void pressToolbarBack(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton child, and the toolbar's navigation button is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        // Idling lets the back navigation run before the caller checks the destination.
        TestSupport.idle();
    }
}
