package app.favorites.adapter;

import androidx.recyclerview.widget.DiffUtil;

import app.mysite.MySite;
import kotlin.jvm.internal.Intrinsics;

public final class MySiteDiffCallback extends DiffUtil.ItemCallback<MySite> {
    public boolean areItemsTheSame(MySite oldItem, MySite newItem) {
        // Rows match by address, so two sites with the same address count as one row.
        return Intrinsics.areEqual(oldItem.address, newItem.address);
    }

    public boolean areContentsTheSame(MySite oldItem, MySite newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
