/*
 * Receives SiteListener callbacks from search and routing and writes their results into
 * MainFragment's shared state, views and map overlays. showSites reuses a fixed pool of search
 * markers and icon views. updateMapSiteAddress builds a fresh navDestination from currentLatLng,
 * and updateMapSiteTitle edits that same object, so a title applied before the next address
 * callback is lost when the object is replaced. showRoute decodes the route coordinates and stores
 * the steps. By type it then draws either the location route with per-point distances or the site
 * route with a camera move, each with a banner hidden after ten seconds.
 */
package app.cyrivia.ui

import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import app.route.search.MapSite
import app.navigation.route.RouteWebService
import app.navigation.route.SiteListener
import app.audio.numbers.GeoUtils
import app.data.favorite.FavoriteSite
import com.alvinor.cyrivia.MainFragment
import com.alvinor.cyrivia.R
import com.google.android.material.snackbar.Snackbar
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.EmergeAnimation
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RouteMapCallback(val mainFragment: MainFragment) : SiteListener {

    override fun updateMapSiteTitle(title: String) {
        Log.d("MainFragment", "updateMapSiteTitle")
        mainFragment.navDestination.run {
            person = ""
            tel = ""
            // A non-empty lastQuery, set when a route-site or search marker is tapped, takes
            // precedence over the title passed in.
            if (mainFragment.lastQuery != "") {
                setTitle(
                    mainFragment.lastQuery
                )
            } else {
                this.title = title
            }
            lat = mainFragment.currentLatLng.latitude
            lng = mainFragment.currentLatLng.longitude
        }
        mainFragment.favViewModel.selectedSite.value = mainFragment.navDestination
    }

    override fun showSites(mapSites: List<MapSite>) {
        // Every pooled search marker is hidden and parked at (0,0) first, so markers left over
        // from a longer earlier result list do not stay on the map.
        mainFragment.searchResults.clear()
        mainFragment.searchMarkers.forEach {
            it.run {
                position = LatLng(0.0, 0.0)
                isVisible = false
            }
        }
        mainFragment.searchOverlays.clear()
        var itemNumber = 0
        val size = mapSites.size
        // Marker i and icon view i serve result i, so mapSites must not be longer than
        // searchMarkers or searchIconViews, or the indexing throws IndexOutOfBoundsException.
        while (itemNumber < size) {
            mainFragment.searchResults.add(mapSites[itemNumber])
            val marker = mainFragment.searchMarkers[itemNumber].apply {
                isVisible = true
                position = mapSites[itemNumber].latLng
                // The MapSite kept in the tag is what MarkerClickHandler reads back when this
                // marker is tapped.
                tag = mapSites[itemNumber]
            }
            val imageView = mainFragment.searchIconViews[itemNumber].apply {
                setImageResource(
                    // Categories without a mapped icon fall back to the generic one
                    mainFragment.searchIconMap[mapSites[itemNumber].category] ?: R.drawable.search_result_others
                )
            }
            // The bitmap is taken from the view after its image is set, so the icon matches this
            // result's category.
            marker.setIcon(BitmapDescriptorFactory.fromView(imageView))
            // searchOverlays ends up holding only the markers in use, in the same order as
            // searchResults.
            mainFragment.searchOverlays.add(mainFragment.searchMarkers[itemNumber])
            itemNumber++
        }
        println("MapSites:  ${mainFragment.searchResults}")
        mainFragment.mapSiteAdapter.notifyDataSetChanged()
    }

    override fun updateMapSiteAddress(address: String) {
        Log.d("MainFragment", "updateMapSiteAddress")
        // Each picked place is a site of its own, so no stored favorite is changed by picking one.
        mainFragment.navDestination = FavoriteSite(System.currentTimeMillis(), 0.0, 0.0, "", "", "", "", "")
        mainFragment.navDestination.apply {
            person = ""
            tel = ""
            this.address = address
            // The coordinates come from currentLatLng, which MarkerClickHandler sets on a marker
            // tap.
            lat = mainFragment.currentLatLng.latitude
            lng = mainFragment.currentLatLng.longitude
        }
        mainFragment.favViewModel.selectedSite.value = mainFragment.navDestination
    }

    /**
     * polyLineList is decoded in place, so the caller's list holds absolute coordinates
     * afterwards.
     */
    override fun showRoute(distance: Int, duration: Int, polyLineList: MutableList<Double>, stepsOfNavList: MutableList<RouteWebService.RouteStep>, type: Int) {
        mainFragment.navSteps = stepsOfNavList
        Log.d("MainFragment", "distance: $distance")
        Log.d("MainFragment", "duration: $duration")
        val siteLatLngList = mutableListOf<LatLng>()
        // Values after the first coordinate pair are offsets scaled by 1e6
        for (latLngPosition in 2 until polyLineList.size) {
            // The loop runs upward because each value adds to the one two places back, which is
            // already decoded: [39.9, 116.3, 1000, -500] becomes [39.9, 116.3, 39.901, 116.2995].
            polyLineList[latLngPosition] =
                polyLineList[latLngPosition] / 1000000 + polyLineList[latLngPosition - 2]
        }
        // Values are read as latitude, longitude pairs; the upper bound size - 1 drops a trailing
        // unpaired value, so five values give two points.
        for (coordinateIndex in 0 until polyLineList.size - 1 step 2) {
            println("lat lng: ${polyLineList[coordinateIndex]},${polyLineList[coordinateIndex + 1]}")
            siteLatLngList.add(LatLng(polyLineList[coordinateIndex], polyLineList[coordinateIndex + 1]))
        }
        // Types other than 0 and 1 only store the steps and decode the coordinates.
        when (type) {
            0 -> {
                // Cleared before refilling so the list matches only the newest route's points.
                mainFragment.cumulativeDistances.clear()

                GlobalScope.launch(Dispatchers.Main) {
                    val routeInfo = StringBuffer()
                    routeInfo.append("本次导航共计\n")
                    // distance is split into whole kilometres and leftover metres, and duration
                    // into hours and minutes, leaving out zero parts: 2350 and 135 give 2公里350米
                    // and 2小时15分钟.
                    if (distance / 1000 > 0) {
                        routeInfo.append((distance / 1000).toString() + "公里")
                    }
                    if (distance % 1000 > 0) {
                        routeInfo.append((distance % 1000).toString() + "米")
                    }
                    routeInfo.append("\n")
                    routeInfo.append("大约用时\n")
                    if (duration / 60 > 0) {
                        routeInfo.append((duration / 60).toString() + "小时")
                    }
                    if (duration % 60 > 0) {
                        routeInfo.append((duration % 60).toString() + "分钟")
                    }
                    mainFragment.binding.tvInfo.text = routeInfo.toString()
                    TransitionManager.beginDelayedTransition(
                        mainFragment.binding.rootLayout,
                        AutoTransition()
                    )
                    mainFragment.binding.tvInfo.visibility = View.VISIBLE
                    // Each banner coroutine counts itself in and, after the delay, out; only the
                    // last one still pending hides tvInfo, so an older banner's timer does not cut
                    // short a newer one.
                    mainFragment.locationBannerCount++
                    kotlinx.coroutines.delay(10000L) // Wait for 10 seconds
                    Log.d("MainFragment", "isResumed ${mainFragment.isResumed}")
                    // If the fragment is not resumed when the delay ends, the counter is reset and
                    // the banner is left as it is.
                    if (!mainFragment.isResumed) {
                        mainFragment.locationBannerCount = 0
                    } else {
                        if (--mainFragment.locationBannerCount < 1) {
                            mainFragment.locationBannerCount = 0
                            TransitionManager.beginDelayedTransition(
                                mainFragment.binding.rootLayout,
                                AutoTransition()
                            )
                            mainFragment.binding.tvInfo.visibility = View.GONE
                        }
                    }
                }
                mainFragment.locationPolyLine.run {
                    setPolylineOptions(
                        PolylineOptions()
                            .color(3)
                            .addAll(siteLatLngList)
                            .arrow(true)
                    )
                }
                // Distances are summed from the route's end and then reversed, so
                // cumulativeDistances[i] is the path length from point i to the last point: with
                // A–B 100 and B–C 50 the list becomes 150, 50, 0.
                val locationPoints = if (siteLatLngList.size > 1) siteLatLngList.reversed() else siteLatLngList.toList()

                // Calculate cumulative distances in the same order as locationPoints
                locationPoints.forEachIndexed { index, point ->
                    if (index == 0) {
                        // First point has a distance of 0
                        mainFragment.cumulativeDistances.add(0.0)
                    } else {
                        // Calculate cumulative distance from the previous point
                        val previousCumulativeDistance = mainFragment.cumulativeDistances[index - 1]
                        val distanceToPrevious = GeoUtils.distanceBetween(locationPoints[index - 1], point)
                        mainFragment.cumulativeDistances.add(previousCumulativeDistance + distanceToPrevious)
                    }
                }
                mainFragment.cumulativeDistances.reverse()
                Log.d("MainFragment", "locationPolyLine size: ${mainFragment.locationPolyLine.points.size}")
                Log.d("MainFragment", "distanceAlongPolyLine size: ${mainFragment.cumulativeDistances.size}")

            }

            1 -> {
                GlobalScope.launch(Dispatchers.Main) {

                    TransitionManager.beginDelayedTransition(
                        mainFragment.binding.rootLayout,
                        AutoTransition()
                    )
                    // The site route reports distance alone, as kilometres with one decimal, so
                    // 12340 shows as 12.3.
                    mainFragment.binding.tvInfo.text = "行程共计" + DecimalFormat("0.0").format((distance / 1000.0)) + "公里"
                    mainFragment.binding.tvInfo.visibility = View.VISIBLE
                    // Same pending-banner counting as locationBannerCount, kept separately for this
                    // banner.
                    mainFragment.sitesBannerCount++
                    kotlinx.coroutines.delay(10000L) // Wait for 10 seconds
                    Log.d("MainFragment", "isResumed ${mainFragment.isResumed}")
                    if (!mainFragment.isResumed) {
                        mainFragment.sitesBannerCount = 0
                    } else {
                        if (--mainFragment.sitesBannerCount < 1) {
                            mainFragment.sitesBannerCount = 0
                            TransitionManager.beginDelayedTransition(
                                mainFragment.binding.rootLayout,
                                AutoTransition()
                            )
                            mainFragment.binding.tvInfo.visibility = View.GONE
                        }
                    }
                }
                // siteLatLngList[0] requires at least one decoded point for type 1, otherwise
                // building the animation throws.
                mainFragment.sitesPolyLine.run {
                    setPolylineOptions(
                        PolylineOptions()
                            .addAll(siteLatLngList)
                            .animation(EmergeAnimation(siteLatLngList[0]))
                            .color(8)
                            .arrow(true)
                    )
                }
                // The same sitesPolyLine object is reused across routes, so it is added to
                // siteOverlays only once.
                if (!mainFragment.siteOverlays.contains(mainFragment.sitesPolyLine)) {
                    mainFragment.siteOverlays.add(mainFragment.sitesPolyLine)
                }
                // A stored cameraPosition is applied once and cleared, so later routes fit the
                // camera to all of siteOverlays again.
                if (mainFragment.cameraPosition == null) {
                    mainFragment.fitMapToRoute(mainFragment.siteOverlays)
                } else {
                    mainFragment.tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(mainFragment.cameraPosition))
                    mainFragment.cameraPosition = null
                }
            }
        }

    }

    override fun showMessage(message: String) {
        Snackbar.make(mainFragment.binding.rootLayout, message, Snackbar.LENGTH_LONG).run {
            show()
        }
    }
}
