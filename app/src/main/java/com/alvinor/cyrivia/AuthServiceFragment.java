/*
 * Shows the service policy layout and gives its toolbar a back action. Views are looked up by id
 * through findCachedView, which keeps findViewById results in a map. onDestroyView clears that
 * map, so no view of a destroyed hierarchy is returned.
 */
package com.alvinor.cyrivia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.cyrivia.ui.AuthServiceBackListener;

import java.util.HashMap;

public final class AuthServiceFragment extends Fragment {
    /*
    fragment for displaying public data processing policy
     */

    public View rootView;

    public HashMap viewCache;
    public boolean active = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (active) {
            // Inside onCreateView getView() is still null, so findCachedView returns null and the
            // layout is inflated with no parent.
            rootView = inflater.inflate(
                    R.layout.fragment_authorization_service_policy,
                    (ScrollView) findCachedView(R.id.sv_root),
                    false
            );
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new AuthServiceBackListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    /**
     * On a miss, findViewById runs on the current root and its result is stored. Before any view
     * exists, it returns null without caching anything.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);

        if (view == null) {
            View root = getView();

            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
}
