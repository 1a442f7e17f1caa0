/*
 * Both modes change the fragment's shared lists in place rather than replacing them, and the
 * adapter currently on favoriteSiteList tells mode 1 which view is on screen.
 */
package unnamed

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.data.favorite.FavoriteSite
import app.favorites.adapter.FavoriteSiteAdapter
import com.alvinor.cyrivia.FavoriteSiteListFragment
import com.alvinor.cyrivia.R

/**
 * 0: search results, shown as a site list of their own with nothing selected.
 * 1: the rows of favorite_site: regrouped into categories with their counts. A site list on
 * screen keeps its sites as they now are in the database; deleted ones leave it.
 */
class FavoriteSitesObserver(
    val mode: Int,
    val fragment: FavoriteSiteListFragment,
) : Observer<List<FavoriteSite>> {

    override fun onChanged(value: List<FavoriteSite>) {
        with(fragment) {
            when (mode) {
                0 -> {
                    updateCheckBoxMenu(true)
                    updateShareDeleteMenu(false)
                    // Selection resets on every new result, in both the adapter's position map and
                    // selectedSites, because the positions now refer to other sites.
                    favListAdapter.selectedPositions.clear()
                    selectedSites.clear()
                    pendingSites.clear()
                    // pendingSites holds the sites of the list now shown; mode 1 later trims it
                    // against the table.
                    pendingSites.addAll(value)
                    binding.favoriteSiteList.layoutManager =
                        StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                    binding.favoriteSiteList.adapter = favListAdapter
                    // A new list is submitted each time, since ListAdapter ignores a submitted
                    // list that is the same instance as its current one.
                    favListAdapter.submitList(ArrayList(value))
                    binding.tvToolbarTitle.text = getString(R.string.fav_site_click_long_click)
                    // The query stands in for the category in the delete warning and the share file name.
                    currentCategory = binding.svSearchFav.query.toString()
                    binding.tvFavSiteCategoryInfo.text = currentCategory
                    binding.tvFavSiteCheckedInfo.text = getString(R.string.fav_site_checked, 0, value.size)
                }

                1 -> {
                    sites.clear()
                    sites.addAll(value)
                    // Called once sites holds the new rows; categorySummaries is copied after it
                    // for the category adapter.
                    rebuildGroups()
                    categoryAdapter.submitList(ArrayList(categorySummaries))
                    // A FavoriteSiteAdapter on the list means a site list is shown; otherwise the
                    // categories are shown.
                    if (binding.favoriteSiteList.adapter is FavoriteSiteAdapter) {
                        val rowsById = value.associateBy { it.siteId }
                        // Pending sites are matched by siteId to the fresh rows, keeping the
                        // list's order but taking the rows' new values; e.g. pending 3, 5, 8 with
                        // 5 deleted becomes the rows of 3 and 8.
                        val keptSites = pendingSites.mapNotNull { rowsById[it.siteId] }
                        pendingSites.clear()
                        pendingSites.addAll(keptSites)
                        favListAdapter.submitList(keptSites)
                        binding.tvFavSiteCheckedInfo.text =
                            getString(R.string.fav_site_checked, selectedSites.size, pendingSites.size)
                    } else {
                        binding.tvFavSiteCategoryInfo.text =
                            getString(R.string.fav_site_and_category_num, sites.size, categoryNames.size)
                    }
                }

                else -> throw IllegalArgumentException("mode $mode")
            }
        }
    }
}
