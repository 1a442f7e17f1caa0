package app.cyrivia.ui;

import android.view.View;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.ViewKt;

import com.alvinor.cyrivia.R;
import kotlin.jvm.internal.Intrinsics;

public final class NavigateToSiteListClickListener implements View.OnClickListener {
    /**
     * Holds no state, so this one shared instance serves every view.
     */
    public static final NavigateToSiteListClickListener instance;
    @Override
    public final void onClick(View it) {
        NavDirections directions = (NavDirections) (new ActionOnlyNavDirections(R.id.fragment_main_to_fragment_favorite_site_list));
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        // Looks up the controller through the clicked view's hierarchy, so the view must sit under
        // a navigation host.
        NavController navController = ViewKt.findNavController(it);
        NavDirections target = directions;
        navController.navigate(target);
    }
    static {
        NavigateToSiteListClickListener listener = new NavigateToSiteListClickListener();
        instance = listener;
    }
}
