/*
 * The site callback for the list's row icons, one instance per mode; the site is published before
 * the mode is checked, so an unknown mode still sets selectedSite before throwing
 * IllegalArgumentException.
 */
package unnamed

import androidx.navigation.fragment.NavHostFragment
import app.data.favorite.FavoriteSite
import com.alvinor.cyrivia.FavoriteSiteListFragment
import com.alvinor.cyrivia.R

/**
 * Row icons of the favorite site list. Both publish the row's site as the view model's
 * selectedSite: 0 (edit) opens the add-favorite screen, which shows that site; 1 (locate) goes
 * back to the map, which takes the site as its destination.
 */
class FavoriteSiteClickLambda(
    val mode: Int,
    val fragment: FavoriteSiteListFragment,
) : (FavoriteSite) -> Unit {

    override fun invoke(site: FavoriteSite) {
        // Sets the LiveData value directly, so this must run on the main thread, as icon clicks
        // do.
        fragment.favViewModel.selectedSite.value = site
        when (mode) {
            0 -> NavHostFragment.findNavController(fragment).navigate(R.id.fragment_fav_add)

            1 -> NavHostFragment.findNavController(fragment).navigateUp()

            else -> throw IllegalArgumentException("mode $mode")
        }
    }
}
