/*
 * Two category names are the same row only when the strings are equal, for both identity and
 * content. A renamed category is therefore diffed as one removal and one insertion.
 */
package app.favorites.adapter;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryNameDiffCallback extends DiffUtil.ItemCallback<String> {
  public boolean areItemsTheSame(String oldItem, String newItem)
  {
    return Intrinsics.areEqual(oldItem, newItem);
  }
  
  public boolean areContentsTheSame(String oldItem, String newItem)
  {
    return Intrinsics.areEqual(oldItem, newItem);
  }
}
