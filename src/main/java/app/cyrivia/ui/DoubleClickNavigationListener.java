package app.cyrivia.ui;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvinor.cyrivia.MainFragment;
import com.alvinor.cyrivia.R;
import com.google.android.material.snackbar.Snackbar;

public final class DoubleClickNavigationListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        long nowTime = System.currentTimeMillis();
        // Two clicks within 1000 ms count as a double click. The first records the time and passes
        // false; a second at +600 ms passes true. Only the first click updates lastLocateTime, so
        // a third click at +900 ms is also a double.
        if (nowTime - this.fragment.lastLocateTime > 1000L) {
            this.fragment.lastLocateTime = nowTime;
            this.fragment.setOnLocation(false);
            Log.d("MainFragment", "is known double: " + MainFragment.getSharedPref(this.fragment).getBoolean(this.fragment.getString(R.string.is_known_double_click_to_navigation_key), false));
            Boolean isKnown = MainFragment.getSharedPref(this.fragment).getBoolean(this.fragment.getString(R.string.is_known_double_click_to_navigation_key), false);
            if (!isKnown) {
                // -1 is Snackbar.LENGTH_SHORT.
                Snackbar madeSnackbar = Snackbar.make((ConstraintLayout) this.fragment.findCachedView(ViewIds.root_layout), R.string.tips_operation_double_click_to_navigation_string, -1);
                j.o.c.i_2.b(madeSnackbar, "Snackbar.make(root_layou\u2026g, Snackbar.LENGTH_SHORT)");
                Snackbar snackbar = madeSnackbar;
                snackbar.setAction(R.string.I_know_string, (new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        SharedPreferences.Editor editor = MainFragment.getSharedPref(DoubleClickNavigationListener.this.fragment).edit();
                        editor.putBoolean(DoubleClickNavigationListener.this.fragment.getString(R.string.is_known_double_click_to_navigation_key), true);
                        editor.apply();
                    }
                }));
                snackbar.k();
            }
        } else {
            this.fragment.setOnLocation(true);
        }

        // Runs on every click, single or double.
        this.fragment.requestLocationUpdates();
    }

    public final MainFragment fragment;

    public DoubleClickNavigationListener(MainFragment fragment) {
        this.fragment = fragment;
    }
}
