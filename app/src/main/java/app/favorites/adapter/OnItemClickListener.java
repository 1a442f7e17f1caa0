package app.favorites.adapter;

/**
 * A row click of either list on the map screen, my route or the search results.
 */
public interface OnItemClickListener extends MySiteAdapter.MySiteClickListener, MapSiteAdapter.OnItemClickListener {
}
