package app.cyrivia.ui

import android.view.View
import app.favorites.adapter.OnItemClickListener
import com.alvinor.cyrivia.MainFragment
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory

/**
 * Handles picking a site of my route: closes the panels, zooms the map to the site and runs the web
 * query, so that the site is shown under its own title and can be navigated to.
 */
class RouteItemClickListener(private val mainFragment: MainFragment) : OnItemClickListener {

    override fun onItemClick(view: View?, position: Int) {

        mainFragment.onSetupPanelClick(null)
        mainFragment.lastQuery = mainFragment.myRouteSites[position].title
        mainFragment.currentLatLng = mainFragment.myRouteSites[position].latLng
        mainFragment.tencentMap.animateCamera(
            CameraUpdateFactory.zoomTo(
                20f
            )
        )
        mainFragment.mapWEBServices.reverseGeocode(mainFragment.currentLatLng) }
}
