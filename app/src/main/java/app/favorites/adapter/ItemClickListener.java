/*
 * Click handler for a MapSiteAdapter row. On each click it reads the holder's current layout
 * position and passes it, with the row view, to the adapter's itemClickListener. Both references
 * are fixed at construction, so one instance serves one holder.
 */
package app.favorites.adapter;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    int position = viewHolder.getLayoutPosition();
    this.adapter.itemClickListener.onItemClick(viewHolder.itemView, position);
  }
  
  public ItemClickListener(MapSiteAdapter adapter, MapSiteAdapter.MapSiteViewHolder viewHolder) {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
  }

  public final MapSiteAdapter adapter;
  public final MapSiteAdapter.MapSiteViewHolder viewHolder;
}
