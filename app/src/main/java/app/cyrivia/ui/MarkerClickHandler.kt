/*
 * Handles taps on map markers by checking which of MainFragment's marker lists holds the tapped
 * one; for a route-site or search-result marker it stores the place's name in lastQuery and its
 * position in currentLatLng, then asks for a reverse geocode of that position.
 */
package app.cyrivia.ui

import android.util.Log
import app.route.search.MapSite
import com.alvinor.cyrivia.MainFragment
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.Marker

class MarkerClickHandler(val fragment: MainFragment) : TencentMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker): Boolean {
        if (marker === fragment.currentMarker) {
            Log.d("MainFragment", "currentMarker")
        }
        if (fragment.sitesMarkers.contains(marker)) {
            Log.d("MainFragment", "mySitesMarkers")
            // sitesMarkers and myRouteSites are read as parallel lists, so a marker's index picks
            // its route site.
            fragment.lastQuery = fragment.myRouteSites[fragment.sitesMarkers.indexOf(marker)].title
            fragment.currentLatLng = marker.position
            fragment.mapWEBServices.reverseGeocode(fragment.currentLatLng)
        }
        if (fragment.searchMarkers.contains(marker)) {
            fragment.lastQuery = (marker.tag as MapSite).name
            fragment.currentLatLng = (marker.tag as MapSite).latLng
            fragment.mapWEBServices.reverseGeocode(fragment.currentLatLng)

        }
        return false
    }
}
