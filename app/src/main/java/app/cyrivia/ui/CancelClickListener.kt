/*
 * The delete is launched in GlobalScope, so it is not cancelled with the fragment, and the screen
 * goes up at once without waiting for the delete to finish.
 */
package app.cyrivia.ui

import android.view.View
import androidx.navigation.findNavController
import com.alvinor.cyrivia.AddFavFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Delete button of the add-favorite form: removes the site from the database and goes back.
 */
class CancelClickListener(private val addFavFragment: AddFavFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Read into a local before launching, so the coroutine deletes this site even if the
        // form's currentFavoriteSite is replaced afterwards.
        val site = addFavFragment.currentFavoriteSite
        // FavoriteSiteRepository.deleteAll deletes the given sites, off the main thread.
        GlobalScope.launch {
            addFavFragment.repository.deleteAll(listOf(site))
        }
        view.findNavController().navigateUp()
    }
}
