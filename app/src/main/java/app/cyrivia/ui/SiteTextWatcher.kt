/*
 * Only afterTextChanged acts; it ignores the typed text and rechecks the listed category count
 * against the same limit of three that SiteObserver applies.
 */
package app.cyrivia.ui

import android.text.Editable
import android.text.TextWatcher
import com.alvinor.cyrivia.AddFavFragment

/**
 * Typing a new category keeps the add button in step with the list: it is on only while fewer
 * than three categories are listed.
 */
class SiteTextWatcher(private val addFavFragment: AddFavFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(editable: Editable?) {
        // E.g. with two categories listed the button is on; with three it stays off whatever is
        // typed.
        addFavFragment.binding.btnFavSiteAddCategory.isEnabled =
            addFavFragment.categoryAdapter.currentList.size < 3
    }
}
