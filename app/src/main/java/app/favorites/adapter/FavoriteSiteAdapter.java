/*
 * ListAdapter that diffs submitted lists with FavoriteSiteDiffCallback and binds rows through data
 * binding. Check box state is keyed by row position rather than by site, so an entry follows the
 * position whichever site sits there, and the whole map goes to checkedItemsHandler after each
 * change. The icon listeners capture the site bound at that time.
 */
package app.favorites.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListItemFavoriteSiteBinding;
import app.data.favorite.FavoriteSite;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The sites of one category, or of a search. The edit and locate icons hand the row's site to
 * click0 and click1. selectedPositions maps a row position to the state of its check box and goes
 * to checkedItemsHandler on every tick.
 */
public final class FavoriteSiteAdapter
  extends ListAdapter<FavoriteSite, FavoriteSiteAdapter.FavoriteSiteViewHolder>
{
  public final Function1<? super FavoriteSite, Unit> click0;
  public final Function1<? super FavoriteSite, Unit> click1;
  public final Function1<? super Map<Integer, Boolean>, Unit> checkedItemsHandler;
  /**
   * Keys are row positions; a missing key counts as unchecked, and an unticked box stays in the
   * map as false.
   */
  public final HashMap<Integer, Boolean> selectedPositions = new HashMap<>();

  public FavoriteSiteAdapter(Function1<? super FavoriteSite, Unit> click0, Function1<? super FavoriteSite, Unit> click1, Function1<? super Map<Integer, Boolean>, Unit> checkedItemsHandler) {
    super(new FavoriteSiteDiffCallback());
    this.click0 = click0;
    this.click1 = click1;
    this.checkedItemsHandler = checkedItemsHandler;
  }

  @Override
  public FavoriteSiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // attachToRoot is false because RecyclerView adds the row itself.
    ListItemFavoriteSiteBinding binding = ListItemFavoriteSiteBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    return new FavoriteSiteViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(final FavoriteSiteViewHolder holder, int position)
  {
    // Declared final so the icon lambdas below capture this row's site; the next bind of this
    // holder sets new listeners.
    final FavoriteSite site = getItem(position);
    ListItemFavoriteSiteBinding binding = holder.binding;
    binding.setItem(site);
    binding.executePendingBindings();
    // The old listener is dropped first, so restoring the box's state is not taken for a tick.
    binding.cbShareOrDelete.setOnCheckedChangeListener(null);
    // Boolean.TRUE.equals treats a missing entry and false alike, so rows that were never ticked
    // start unchecked.
    binding.cbShareOrDelete.setChecked(Boolean.TRUE.equals(selectedPositions.get(position)));
    binding.cbShareOrDelete.setOnCheckedChangeListener((button, isChecked) -> {
      // getLayoutPosition is read at tick time rather than using the bound position, so a row
      // moved since binding records its present place.
      selectedPositions.put(holder.getLayoutPosition(), isChecked);
      // The adapter's own map is handed over each time, with entries set to false included.
      checkedItemsHandler.invoke(selectedPositions);
    });
    binding.ivEdit.setOnClickListener(view -> click0.invoke(site));
    binding.ivLocation.setOnClickListener(view -> click1.invoke(site));
  }

  public static final class FavoriteSiteViewHolder extends RecyclerView.ViewHolder {
    public FavoriteSiteViewHolder(ListItemFavoriteSiteBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public final ListItemFavoriteSiteBinding binding;
  }
}
