/*
 * Matches favorite-site rows by siteId and compares contents with a null-safe equals. An edited
 * site keeps its row and is rebound in place, while a different siteId is treated as a separate
 * row.
 */
package app.favorites.adapter;

import androidx.recyclerview.widget.DiffUtil;

import app.data.favorite.FavoriteSite;
import kotlin.jvm.internal.Intrinsics;

public final class FavoriteSiteDiffCallback extends DiffUtil.ItemCallback<FavoriteSite> {
    public boolean areItemsTheSame(FavoriteSite oldItem, FavoriteSite newItem) {
        return oldItem.siteId == newItem.siteId;
    }

    public boolean areContentsTheSame(FavoriteSite oldItem, FavoriteSite newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
