/*
 * Shows favorite sites grouped by category, and offers to import sites from a JSON document passed
 * as the activity's intent data. The binding, repository, toolbar listeners, adapters and search
 * box are built only while needsInit is true, which lasts until the first onPause. Each
 * onCreateView sets needsSetup, so the next onStart registers the database observers again for the
 * new view lifecycle. Room's invalidation tracker delivers the title-sorted site list to those
 * observers, and rebuildGroups turns sites into index-aligned lists of category names, members and
 * counts. Dialogs pass a Ref to their button listeners so the listeners can dismiss a dialog that
 * is created after them.
 */
package com.alvinor.cyrivia

import android.app.AlertDialog
import android.app.SearchManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.room.RoomSQLiteQuery
import app.audio.numbers.RouteDatabaseProvider
import app.binding.FragmentFavSiteListBinding
import app.data.favorite.FavCategoryCount
import app.data.favorite.FavoriteSite
import app.data.favorite.FavoriteSiteDaoImpl
import app.data.favorite.FavoriteSiteQueryTask
import app.data.favorite.FavoriteSiteRepository
import app.favorites.adapter.FavoriteCategoryAdapter
import app.favorites.adapter.FavoriteSiteAdapter
import app.cyrivia.ui.DismissDialogClickListener
import app.cyrivia.ui.CheckedItemsHandler
import app.cyrivia.ui.ClearSelectionClickListener
import app.cyrivia.ui.DismissDialogTextClickListener
import app.cyrivia.ui.FavCategoryClickListener
import app.cyrivia.ui.FavSiteBackClickListener
import app.cyrivia.ui.FavSiteMenuListener
import app.cyrivia.ui.FavoriteSearchListener
import app.ui.favorite.FavoriteSiteViewModel
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStreamReader
import unnamed.FavoriteSiteClickLambda
import unnamed.FavoriteSitesObserver

class FavoriteSiteListFragment : Fragment() {

    @JvmField val categoryAdapter = FavoriteCategoryAdapter()
    /**
     * All loaded sites; rebuildGroups derives every category list from this one.
     */
    @JvmField val sites = mutableListOf<FavoriteSite>()
    /**
     * Members of each category, at the same index as that category's name in categoryNames.
     */
    @JvmField val sitesByCategory = mutableListOf<List<FavoriteSite>>()
    /**
     * Distinct category names, in order of first appearance across sites.
     */
    @JvmField val categoryNames = mutableListOf<String>()
    @JvmField val pendingSites = mutableListOf<FavoriteSite>()
    /**
     * One name-and-count entry per category, index-aligned with categoryNames.
     */
    val categorySummaries = mutableListOf<FavCategoryCount>()

    /**
     * True until the first onPause; guards binding inflation in onCreateView and the one-time
     * wiring in onStart.
     */
    var needsInit = true
    /**
     * Set by every onCreateView and cleared at the end of onStart's setup, so setup runs once per
     * created view.
     */
    var needsSetup = true
    lateinit var binding: FragmentFavSiteListBinding
    lateinit var favListAdapter :FavoriteSiteAdapter
    /**
     * Sites currently checked; their count appears in the delete warning.
     */
    @JvmField val selectedSites = mutableListOf<FavoriteSite>()
    @JvmField var currentCategory = ""

    /**
     * Rebuilds the three category lists from sites. Example: site A with "food|park" and site B
     * with "park||" split into [food, park] and [park], giving categoryNames [food, park],
     * sitesByCategory [[A], [A, B]] and summaries (food, 1), (park, 2). A site with no non-blank
     * category joins no group.
     */
    fun rebuildGroups() {
        categoryNames.clear()
        categoryNames +=sites
            .flatMap { it.category.splitCategories() }
            .distinct()
        sitesByCategory.clear()
        for (category in categoryNames) {
            // Scans every site once per category, so the cost grows with categories times sites.
            sitesByCategory +=sites.filter {
                category in (it.category.splitCategories())
            }
        }
        categorySummaries.clear()
        categorySummaries += categoryNames.mapIndexed {
                index: Int, name: String ->
            FavCategoryCount(name, sitesByCategory[index].size)
        }
        Log.d("FavListFragment", "name and count: $categorySummaries")
    }
    /**
     * Assigned on the first onStart; AddSitesClickListener reaches the dao through this field.
     */
    lateinit var repository: FavoriteSiteRepository

    /**
     * Toggles the share and delete items of the toolbar menu inflated in onStart; hiding them also
     * resets the check-box item to unchecked with the unchecked icon.
     */
    fun updateShareDeleteMenu(visible: Boolean) {
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_share).isVisible = visible
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_delete).isVisible = visible
        if(!visible) {
            requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_check_box).isChecked = false
            requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_check_box).setIcon(R.drawable.action_bar_uncheck)
        }

    }

    /**
     * Hiding removes the check-box, share and delete items together; showing brings back only the
     * check box, reset to unchecked, and leaves share and delete as they were.
     */
    fun updateCheckBoxMenu(visible: Boolean) {
        if(!visible) {
            requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_check_box).isVisible = visible
            requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_share).isVisible = visible
            requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_delete).isVisible = visible
        } else {
            requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_check_box).isChecked = false
            requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_check_box).setIcon(R.drawable.action_bar_uncheck)
            requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_check_box).isVisible = visible
        }
    }

    // asks before deleting the selected sites
    fun showDeleteWarningDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        val dialogRef = Ref.ObjectRef<AlertDialog>()
        val dialogView = requireActivity().layoutInflater.inflate(R.layout.dialog,
            requireView().findViewById<ConstraintLayout>(R.id.layout_dialog))
        dialogView.findViewById<TextView>(R.id.tv_title).text = "警告"
        dialogView.findViewById<TextView>(R.id.tv_content).text =
            getString(R.string.fav_site_delete_warning, selectedSites.size, currentCategory)
        dialogView.findViewById<TextView>(R.id.tv_ok).setOnClickListener(
            ClearSelectionClickListener(builder, dialogRef, this))
        dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(
            DismissDialogClickListener(builder, dialogRef, this))
        builder.setView(dialogView)
        val dialog = builder.create()
        // Must be filled before show, so a button tap finds the dialog to dismiss.
        dialogRef.element = dialog
        dialog.show()
    }

    lateinit var favViewModel: FavoriteSiteViewModel
    /**
     * Takes effect because onCreateView calls setHasOptionsMenu(true); the toolbar inflates its
     * own copy of the same menu in onStart.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fav, menu)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("FavListFragment", "onCreateView")
        // Only the first view creation inflates; later calls return the root of the retained
        // binding.
        if (needsInit) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fav_list, container, false)
        }
        setHasOptionsMenu(true)
        // Makes the following onStart rerun setup for this new view.
        needsSetup = true

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("FavListFragment", "onDestroyView")
    }

    override fun onStart() {
        super.onStart()
        Log.d("FavListFragment", "onStart")
        // Skipped when onStart runs again without a new view, such as after onStop, so observers
        // are not registered twice.
        if (needsSetup) {

            if (needsInit) {
                repository = RouteDatabaseProvider.getRepository(binding.root.context)
            }
            if (needsInit) {
                requireView().findViewById<Toolbar>(R.id.toolbar)
                    .setNavigationOnClickListener(FavSiteBackClickListener(this))
                requireView().findViewById<Toolbar>(R.id.toolbar)
                    .setOnMenuItemClickListener(FavSiteMenuListener(this))
                // This menu supplies the share, delete and check-box items that
                // updateShareDeleteMenu and updateCheckBoxMenu look up.
                requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.fav)
            }
            if (needsInit) {
                // One span makes the staggered grid a single vertical column.
                binding.favoriteSiteList.layoutManager =
                    StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                // The screen starts on the category list; favListAdapter is only created here, not
                // attached.
                binding.favoriteSiteList.adapter = categoryAdapter
                binding.tvToolbarTitle.text = resources.getString(R.string.fav_site_category)


                favListAdapter = FavoriteSiteAdapter(
                    FavoriteSiteClickLambda(0, this@FavoriteSiteListFragment),
                    FavoriteSiteClickLambda(1, this@FavoriteSiteListFragment), CheckedItemsHandler(this))

                categoryAdapter.onItemClickListener = FavCategoryClickListener(this)
            }
            activity?.let {
                if (needsInit)
                    // Scoped to the activity, so the same view model instance outlives this
                    // fragment's views.
                    favViewModel = ViewModelProvider(it).get(FavoriteSiteViewModel::class.java)
                val sql = "SELECT * FROM favorite_site ORDER BY title"
                // Zero bind arguments, since the query has no placeholders.
                val query = RoomSQLiteQuery.acquire(sql, 0)
                val dao = repository.dao as FavoriteSiteDaoImpl
                // The tracker reruns the query whenever the favorite_site table changes, outside a
                // transaction, and publishes each result through this LiveData.
                favViewModel.sites = dao.database.invalidationTracker
                    .createLiveData(arrayOf("favorite_site"), false, FavoriteSiteQueryTask(dao, query))
                // Observing with viewLifecycleOwner drops these observers when the view is
                // destroyed, which is why they are re-registered on every setup pass.
                // A fresh holder per setup, so the last search's results are not replayed to the new observer.
                favViewModel.mutableSites = MutableLiveData()
                favViewModel.mutableSites.observe(viewLifecycleOwner, FavoriteSitesObserver(0, this))
                favViewModel.sites.observe(viewLifecycleOwner, FavoriteSitesObserver(1, this))
            }
            val uri = requireActivity().intent.data
            if (uri != null) {
                try {
                    val sitesToAdd = parseSites(readUriText(uri))
                    // An empty array shows a snackbar instead of the import dialog.
                    if (sitesToAdd.isEmpty()) {
                        Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.layout_root),
                            "传入的收藏点个数为0", Snackbar.LENGTH_LONG).show()
                    } else {
                        showImportDialog(sitesToAdd)
                    }
                } catch (err: JSONException) {
                    Log.d("FavListFragment", "json error: $err")
                    // Falls back to a fixed text when the exception has no message.
                    val errMsg = err.message ?: "未知错误"
                    val builder = AlertDialog.Builder(requireActivity())
                    val dialogRef = Ref.ObjectRef<AlertDialog>()
                    val layoutInflater: LayoutInflater = requireActivity().layoutInflater
                    val layoutDialog = layoutInflater.inflate(R.layout.dialog, null)
                    val dialog: AlertDialog
                    layoutDialog.findViewById<TextView>(R.id.tv_title).text = "数据错误"

                    layoutDialog.findViewById<TextView>(R.id.tv_content).text = getString(
                        R.string.fav_site_error_dialog, errMsg)

                    dialog = builder.apply {
                        layoutDialog.findViewById<TextView>(R.id.tv_ok).setOnClickListener(DismissDialogTextClickListener(builder, dialogRef, this@FavoriteSiteListFragment, errMsg))
                        // INVISIBLE rather than GONE keeps the cancel button's space, so only OK
                        // is offered without shifting the layout.
                        layoutDialog.findViewById<TextView>(R.id.tv_cancel).visibility = View.INVISIBLE

                    }.setView(layoutDialog).create()
                    dialogRef.element = dialog
                    dialog.show()
                }
                // Cleared after a successful parse or a JSON error, so later setup passes do not
                // offer the same import again.
                requireActivity().intent.data = null
            }

            if (needsInit) {
                val manager: SearchManager =
                    requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
                // Uses the activity's searchable configuration, keeps the field expanded without a
                // submit button, and sends query text to FavoriteSearchListener.
                requireView().findViewById<SearchView>(R.id.sv_search_fav).apply {
                    setSearchableInfo(manager.getSearchableInfo(activity?.componentName))
                    setIconifiedByDefault(false)
                    setSubmitButtonEnabled(false)
                    setOnQueryTextListener(FavoriteSearchListener(this@FavoriteSiteListFragment))
                }
            }

            needsSetup = false
        }

    }
    /**
     * Expects an object whose "fav sites" array holds entries with id, lat, lng, title, address,
     * person, tel and category. A missing key or malformed value throws JSONException, which ends
     * the whole import, so no partial list is returned; {"fav sites": []} yields an empty list.
     */
    private fun parseSites(json: String): List<FavoriteSite> {
        val siteList: MutableList<FavoriteSite> = mutableListOf()

        val sites = JSONObject(json).getJSONArray("fav sites")
        for(i in 0 until sites.length()) {
            val siteFromJson = sites.getJSONObject(i)
            val id = siteFromJson.getLong("id")
            val lat = siteFromJson.getDouble("lat")
            val lng = siteFromJson.getDouble("lng")
            val title = siteFromJson.getString("title")
            val addr = siteFromJson.getString("address")
            val person = siteFromJson.getString("person")
            val tel = siteFromJson.getString("tel")
            // Kept as the raw pipe-separated string; splitCategories breaks it up later.
            val cates = siteFromJson.getString("category")
            siteList.add(FavoriteSite(id, lat, lng, title, addr, person, tel, cates))
        }
        return siteList

    }


    //read text from external json file
    private fun readUriText(uri: Uri): String {
        // A stream that cannot be opened (a deleted file, a revoked permission) leaves this empty,
        // and parsing then fails with a JSONException, which shows the error dialog.
        val stringBuilder = StringBuilder()
        try {
            requireView().findViewById<CoordinatorLayout>(
                R.id.layout_root).context.contentResolver.openInputStream(uri)
        } catch (err: FileNotFoundException) {
            null
        } catch (err: SecurityException) {
            null
        }?.use { stream ->
            BufferedReader(InputStreamReader(stream)).use { reader ->
                var line = reader.readLine()
                while (line != null) {
                    // Each line gets a newline appended, so the text ends with a newline whenever
                    // at least one line was read.
                    stringBuilder.append(line)
                    stringBuilder.append("\n")
                    line = reader.readLine()
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * distinct runs before blanks are removed: "a||a" becomes [a, "", a], then [a, ""], then [a];
     * an empty string yields an empty list.
     */
    private fun String.splitCategories() = split(
        '|'
        ).distinct().toMutableList().apply { removeIf(BlankNameFilter) }


    /**
     * Asks whether to add the parsed sites, showing their count; confirming passes the whole list
     * to AddSitesClickListener, and cancelling only closes the dialog.
     */
    private fun showImportDialog(sitesToAdd: List<FavoriteSite>) {
        val builder = AlertDialog.Builder(requireActivity())
        val dialogRef = Ref.ObjectRef<AlertDialog>()
        val dialogView = requireActivity().layoutInflater.inflate(R.layout.dialog,
            requireView().findViewById<ConstraintLayout>(R.id.layout_dialog))
        val dialog: AlertDialog

        dialogView.apply {
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.fav_site_add)
            findViewById<TextView>(R.id.tv_content).text =
                getString(R.string.fav_site_input_num, sitesToAdd.size)
        }

        // run returns the builder from setView, which create then turns into the dialog.
        dialog = builder.run {
            dialogView.findViewById<TextView>(R.id.tv_ok).setOnClickListener(
                AddSitesClickListener(
                    builder, dialogRef, this@FavoriteSiteListFragment, sitesToAdd)
            )
            dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(
                CancelClickListener(
                    builder, dialogRef, this@FavoriteSiteListFragment, sitesToAdd
                )
            )

            setView(dialogView)
        }.create()
        // Filled before show so both button listeners can dismiss this dialog.
        dialogRef.element = dialog
        dialog.show()
    }


    override fun onPause() {
        super.onPause()
        Log.d("FavListFragment", "onPause")
        // From here on, later views reuse the binding and skip the one-time wiring in onStart.
        needsInit = false
    }
    override fun onResume() {
        super.onResume()
        Log.d("FavListFragment", "onResume")
    }

    /**
     * Searches the retained binding's root rather than requireView, and returns null when no view
     * has that id.
     */
    fun findCachedView(id: Int): View? = binding.root.findViewById(id)
}
