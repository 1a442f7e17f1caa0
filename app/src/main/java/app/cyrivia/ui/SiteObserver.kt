/*
 * Each emitted site becomes the form's current site by reference, so later edits and saves act on
 * the very object the observable emitted.
 */
package app.cyrivia.ui

import androidx.lifecycle.Observer
import app.data.favorite.FavoriteSite
import com.alvinor.cyrivia.AddFavFragment

/**
 * Shows the selected site in the add-favorite form: its fields, and its categories as a list.
 * The site becomes the one the form saves into. Adding stays possible below three categories.
 */
class SiteObserver<T>(private val addFavFragment: AddFavFragment) : Observer<T> {

    override fun onChanged(value: T) {
        val site = value as FavoriteSite
        addFavFragment.currentFavoriteSite = site
        addFavFragment.binding.setFavoriteSite(site)
        val categories = AddFavFragment.splitCategories(addFavFragment, site.category)
        addFavFragment.categoryAdapter.submitList(categories)
        // E.g. two categories leave the add button on and three turn it off; SiteTextWatcher
        // checks the same bound.
        addFavFragment.binding.btnFavSiteAddCategory.isEnabled = categories.size < 3
    }
}
