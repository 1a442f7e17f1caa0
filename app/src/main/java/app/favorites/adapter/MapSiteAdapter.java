/*
 * Plain RecyclerView.Adapter over the caller's list, not a copy: getItemCount and each bind read
 * results directly, so the caller must notify the adapter after changing that list. Rows reuse my
 * route's item layout and binding, and get a click listener only if itemClickListener was set
 * before they were bound.
 */
package app.favorites.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListItemMySitesBinding;
import app.mysite.MySite;
import app.route.search.MapSite;

import com.alvinor.cyrivia.R;

import java.util.List;
import java.util.Map;

/**
 * The place search results: each row shows the place's order, name, address and an icon by its
 * category. The list is the caller's own, so it is read at bind time.
 */
public final class MapSiteAdapter extends RecyclerView.Adapter<MapSiteAdapter.MapSiteViewHolder> {
  public final List<MapSite> results;
  public final Map<String, Integer> iconMap;
  /**
   * Set by the owner after construction; rows bound while it is null get no click listener until
   * they are bound again.
   */
  public MapSiteAdapter.OnItemClickListener itemClickListener;

  public MapSiteAdapter(List<MapSite> results, Map<String, Integer> iconMap) {
    this.results = results;
    this.iconMap = iconMap;
  }

  @Override
  public MapSiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ListItemMySitesBinding binding = ListItemMySitesBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    return new MapSiteViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(MapSiteViewHolder holder, int position) {
    MapSite site = this.results.get(position);
    // The row is bound as a site of the same name, address and place, as my route's rows are.
    holder.binding.setItem(new MySite(site.name, site.address, position + 1, site.latLng));
    holder.binding.executePendingBindings();
    // Set after executePendingBindings, so this text is what the row shows even if the layout also
    // binds the order view.
    holder.binding.tvOrder.setText(String.valueOf(position + 1));
    // A category missing from the map falls back to the "others" icon.
    Integer icon = this.iconMap.get(site.category);
    holder.binding.ivIcon.setImageResource(icon != null ? icon : R.drawable.search_result_others);
    if (this.itemClickListener != null) {
      holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
    }
  }

  @Override
  public int getItemCount() {
    return this.results.size();
  }

  public static final class MapSiteViewHolder extends RecyclerView.ViewHolder {
    public final ListItemMySitesBinding binding;

    public MapSiteViewHolder(ListItemMySitesBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }
}
