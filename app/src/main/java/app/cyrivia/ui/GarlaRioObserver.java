/*
 * Listener on the cloud route client: onRangeChanged only logs each page's positions,
 * onSitesLoaded replaces my route with the whole loaded route, and onSuccess shows a long snackbar
 * on the root layout.
 */
package app.cyrivia.ui;

import android.util.Log;
import android.view.View;

import app.garlario.SiteChangeListener;
import app.mysite.MySite;

import com.alvinor.cyrivia.MainFragment;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * Shows what the cloud route server answers: a loaded route becomes my route as a cloud route,
 * and an upload is told to the user.
 */
public final class GarlaRioObserver implements SiteChangeListener {
    public final MainFragment fragment;

    public GarlaRioObserver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRangeChanged(int start, int end) {
        Log.d("MainFragment", "cloud sites loaded: " + start + " to " + end);
    }

    @Override
    public final void onSitesLoaded(ArrayList<MySite> sites) {
        // The list is cleared and refilled in place; the notifyDataSetChanged below then redraws
        // every row at once.
        this.fragment.getMyRouteSites().clear();
        this.fragment.getMyRouteSites().addAll(sites);
        this.fragment.setCloudRoute(true);
        this.fragment.getSiteAdapter().notifyDataSetChanged();
        // onSitesLoaded only follows the last page, so the progress bar can be hidden here.
        this.fragment.binding.determinateBar.setVisibility(View.GONE);
        // A loaded route can be shared by its key and date.
        this.fragment.binding.btnShareSetup.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        Snackbar.make(this.fragment.binding.rootLayout, "行程已上传", Snackbar.LENGTH_LONG).show();
    }
}
