/*
 * Runs the navigation action to the favorite site list, using the nav controller found from the
 * clicked view. One shared instance serves every view because it holds no state.
 */
package app.cyrivia.ui;

import android.view.View;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.ViewKt;

import com.alvinor.cyrivia.R;

public final class NavigateToSiteListClickListener implements View.OnClickListener {
    public static final NavigateToSiteListClickListener instance = new NavigateToSiteListClickListener();
    @Override
    public final void onClick(View view) {
        ViewKt.findNavController(view).navigate(new ActionOnlyNavDirections(R.id.fragment_main_to_fragment_favorite_site_list));
    }
}
