/*
 * Identifies category rows by name and compares whole FavCategoryCount objects with their equals
 * for content. The same name with a new count, say 3 becoming 4, is one row whose contents changed
 * and is rebound in place.
 */
package app.favorites.adapter;

import androidx.recyclerview.widget.DiffUtil;

import app.data.favorite.FavCategoryCount;
import kotlin.jvm.internal.Intrinsics;

public final class FavoriteCategoryDiffCallback extends DiffUtil.ItemCallback<FavCategoryCount> {
  public boolean areItemsTheSame(FavCategoryCount oldItem, FavCategoryCount newItem)
  {
    return Intrinsics.areEqual(oldItem.name, newItem.name);
  }
  
  public boolean areContentsTheSame(FavCategoryCount oldItem, FavCategoryCount newItem)
  {
    return Intrinsics.areEqual(oldItem, newItem);
  }
}
