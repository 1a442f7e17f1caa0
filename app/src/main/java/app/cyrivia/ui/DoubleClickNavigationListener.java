/*
 * Handles a locate click by telling a single click from a quick second click, which sets the
 * fragment's onLocation flag to false or true. Location updates are requested in either case. A
 * first click also shows a tip about double-clicking, until the user acknowledges it once.
 */
package app.cyrivia.ui;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.alvinor.cyrivia.MainFragment;
import com.alvinor.cyrivia.R;
import com.google.android.material.snackbar.Snackbar;

public final class DoubleClickNavigationListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        long nowTime = System.currentTimeMillis();
        // Example: the last stored time is 5000 and a click comes at 5600, 600 ms later, so it
        // counts as a second click and sets the flag true. A click at 6200 is 1200 ms after 5000,
        // so it starts a new window. The time is stored only on a first click, so quick repeat
        // clicks do not extend the window.
        if (nowTime - this.fragment.lastLocateTime > 1000L) {
            this.fragment.lastLocateTime = nowTime;
            this.fragment.setOnLocation(false);
            Log.d("MainFragment", "is known double: " + this.fragment.getSharedPref().getBoolean(this.fragment.getString(R.string.is_known_double_click_to_navigation_key), false));
            boolean isKnown = this.fragment.getSharedPref().getBoolean(this.fragment.getString(R.string.is_known_double_click_to_navigation_key), false);
            if (!isKnown) {
                Snackbar snackbar = Snackbar.make(this.fragment.findCachedView(R.id.root_layout), R.string.tips_operation_double_click_to_navigation_string, Snackbar.LENGTH_SHORT);
                snackbar.setAction(R.string.I_know_string, (new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        SharedPreferences.Editor editor = DoubleClickNavigationListener.this.fragment.getSharedPref().edit();
                        // Saving true stops the tip from showing again. apply writes the change in
                        // the background.
                        editor.putBoolean(DoubleClickNavigationListener.this.fragment.getString(R.string.is_known_double_click_to_navigation_key), true);
                        editor.apply();
                    }
                }));
                snackbar.show();
            }
        } else {
            this.fragment.setOnLocation(true);
        }

        this.fragment.requestLocationUpdates();
    }

    public final MainFragment fragment;

    public DoubleClickNavigationListener(MainFragment fragment) {
        this.fragment = fragment;
    }
}
