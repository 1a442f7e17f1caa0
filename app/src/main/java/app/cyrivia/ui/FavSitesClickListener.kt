package app.cyrivia.ui

import android.util.Log
import android.view.View
import androidx.navigation.findNavController
import androidx.room.CoroutinesRoom
import app.data.favorite.FavoriteSiteDaoImpl
import app.data.favorite.FavoriteSiteInsertTask
import com.alvinor.cyrivia.AddFavFragment
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FavSitesClickListener(private val addFavFragment: AddFavFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Saving needs the category to split into one to three entries; any other count only shows
        // a snackbar.
        if (AddFavFragment.splitCategories(addFavFragment, addFavFragment.currentFavoriteSite.category).size in 1..3) {
            // The form is saved first, before publishing the site rebinds the form. Inserting runs
            // in the background, while the view model update and navigation below go ahead
            // without waiting.
            AddFavFragment.saveFavorite(addFavFragment)
            GlobalScope.launch {
                val dao = addFavFragment.repository.dao as FavoriteSiteDaoImpl
                val dbID = CoroutinesRoom.execute(dao.database, true, FavoriteSiteInsertTask(dao, listOf(addFavFragment.currentFavoriteSite)))[0]
                Log.d("AddFavFragment", "add to database:  ${dbID.toLong()}")
            }
            addFavFragment.viewModel.selectedSite.value = addFavFragment.currentFavoriteSite
            view.findNavController().navigateUp()
        } else {
            Snackbar.make(addFavFragment.binding.root,"类别数量应在 1 至 3 之间", Snackbar.LENGTH_SHORT).show()
        }
    }

}
