/*
 * Click handler tied to one fragment: every click, from whichever view it is set on, moves that
 * fragment's navigation up one level.
 */
package app.cyrivia.ui;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.alvinor.cyrivia.AuthServiceFragment;

/**
 * The service policy screen's toolbar back: returns to the screen it was opened from.
 */
public final class AuthServiceBackListener implements View.OnClickListener {
    public final AuthServiceFragment fragment;

    public AuthServiceBackListener(AuthServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The controller is found through the fragment rather than the clicked view, so the view
        // argument goes unused.
        NavHostFragment.findNavController(this.fragment).navigateUp();
    }
}
