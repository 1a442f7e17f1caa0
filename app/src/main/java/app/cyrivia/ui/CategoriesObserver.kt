/*
 * Debug-only observer: it casts each value to a list of FavoriteSite and logs it, changing no
 * state.
 */
package app.cyrivia.ui

import android.util.Log
import androidx.lifecycle.Observer
import app.data.favorite.FavoriteSite

/**
 * Logs the categories in use across all favorite sites, a category once however many sites
 * hold it.
 */
class CategoriesObserver<T> : Observer<T> {

    override fun onChanged(value: T) {
        @Suppress("UNCHECKED_CAST")
        val sites = value as List<FavoriteSite>
        // Categories are stored joined by '|'; e.g. "a|b" and "b|" split to a, b, b and an empty
        // piece, which the filter drops, and distinct leaves [a, b].
        val categories = sites.flatMap { it.category.split('|') }.filter { it.isNotBlank() }.distinct()
        Log.d("AddFavFragment", "categories in use: $categories")
    }
}
