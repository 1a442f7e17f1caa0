/*
 * Removes one category by its row position, writes the rest back into the site in the order the
 * list showed them, then saves.
 */
package app.cyrivia.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.favorites.adapter.CategoryNameAdapter
import com.alvinor.cyrivia.AddFavFragment

/**
 * Tapping a category of the add-favorite form removes it from the site. The form's fields are
 * kept, and the site is published again so the form and its list show the change.
 */
class CategoryListener(private val addFavFragment: AddFavFragment) : CategoryNameAdapter.CategoryNameClickListener {

    override fun onItemClick(view: View, position: Int) {
        // NO_POSITION comes for a row that is no longer laid out; removeAt would throw on it.
        if (position == RecyclerView.NO_POSITION) return
        // Copied because the adapter's currentList is read-only.
        val categories = ArrayList(addFavFragment.categoryAdapter.currentList)
        categories.removeAt(position)
        // E.g. [a, b, c] with position 1 removed leaves [a, c], which is joined back into the
        // stored category string.
        addFavFragment.currentFavoriteSite.category = AddFavFragment.joinCategories(addFavFragment, categories)
        AddFavFragment.saveFavorite(addFavFragment)
        addFavFragment.viewModel.selectedSite.value = addFavFragment.currentFavoriteSite
    }
}
