/*
 * Submit searches with the camera's current target as the centre and returns true to mark the
 * query handled; text changes do nothing and return false, leaving the SearchView's default
 * handling.
 */
package app.cyrivia.ui;

import android.widget.SearchView;

import com.alvinor.cyrivia.MainFragment;

/**
 * The map search box: a submitted query is searched around the map's centre.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MainFragment fragment;

    public SearchQueryListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        this.fragment.getMapWEBServices().searchSites(query, this.fragment.getTencentMap().getCameraPosition().target);
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }
}
