/*
 * Turns every structural change of the observed list into one full refresh of the fragment,
 * ignoring the positions and counts it is handed.
 */
package app.cyrivia.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.alvinor.cyrivia.MainFragment;

/**
 * Every change of my route's list, an added, moved or removed site, refreshes the site markers,
 * the route button and the route.
 */
public final class MySiteObserver extends RecyclerView.AdapterDataObserver {
    public final MainFragment fragment;

    public MySiteObserver(MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * notifyDataSetChanged arrives here; onItemRangeChanged is not overridden, so in-place item
     * updates trigger no refresh.
     */
    @Override
    public final void onChanged() {
        this.fragment.refreshMyRouteViews();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        this.fragment.refreshMyRouteViews();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        this.fragment.refreshMyRouteViews();
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        this.fragment.refreshMyRouteViews();
    }
}
