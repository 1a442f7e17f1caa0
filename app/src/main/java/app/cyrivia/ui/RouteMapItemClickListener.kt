/*
 * The pick's name and position are stored on the fragment first, so the reverse geocoding at the
 * end reads the new currentLatLng.
 */
package app.cyrivia.ui

import android.content.Context.INPUT_METHOD_SERVICE
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.favorites.adapter.OnItemClickListener
import com.alvinor.cyrivia.MainFragment
import com.alvinor.cyrivia.R
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory

/**
 * Handles picking a search result: closes the setup panel, zooms the map, hides the keyboard and
 * runs the web query.
 */
class RouteMapItemClickListener(private val mainFragment: MainFragment) : OnItemClickListener {

    override fun onItemClick(view: View?, position: Int) {

        mainFragment.onSetupPanelClick(null)
        // position indexes searchResults directly, so the list must hold the same items in the
        // same order as the adapter.
        mainFragment.lastQuery = mainFragment.searchResults[position].name
        mainFragment.currentLatLng = mainFragment.searchResults[position].latLng
        // zoomTo changes only the zoom level, with animation, and leaves the camera's target where
        // it is.
        mainFragment.tencentMap.animateCamera(
            CameraUpdateFactory.zoomTo(
                20f
            )
        )
        val imm = mainFragment.binding.root.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token comes from the setup key field; requireView throws if the fragment has
        // no view.
        imm.hideSoftInputFromWindow(mainFragment.requireView().findViewById<EditText>(R.id.et_route_setup_key).windowToken, 0)
        mainFragment.mapWEBServices.reverseGeocode(mainFragment.currentLatLng) }
}
