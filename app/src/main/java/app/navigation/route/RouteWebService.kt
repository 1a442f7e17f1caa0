/*
 * Sends driving-direction, reverse-geocode and nearby place-search GET requests to the map web
 * service on a Volley queue, and hands the results to registered SiteListener observers instead of
 * returning them. Each request method builds its URL from mapUrl, queues a StringRequest and
 * returns at once. The reply is handled later, and mObservers is read only then, so an observer
 * added after the call but before the reply still receives it. A nonzero status in a reply reaches
 * observers through showMessage, while a zero status becomes showRoute calls or address and title
 * updates. RouteStep holds one parsed navigation step.
 */
package app.navigation.route

import android.content.Context
import android.database.Observable
import android.util.Log
import app.garlario.VolleyManager
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

/** Base URL of the map web service; the system property cyrivia.map.url points the app elsewhere. */
private val mapUrl: String get() = System.getProperty("cyrivia.map.url", "https://apis.map.qq.com")

typealias RouteStep = RouteWebService.RouteStep

class RouteWebService(val context: Context) : Observable<SiteListener>() {

    companion object {
        /**
         * Returns the observer list itself rather than a copy, so changes made through it affect
         * who receives later results.
         */
        @JvmStatic fun getObservers(service: RouteWebService): ArrayList<SiteListener> = service.mObservers
    }

    /**
     * One step of a route, read from a steps entry; the two sound flags start false and are the
     * only fields that can change after construction.
     */
    class RouteStep (
        val instruction: String,
        val polylineIdx: List<Int>,
        val roadName: String,
        val dirDesc: String,
        val distance: Int,
        val actDesc: String,
        val accessorialDesc: String,
        var isStartSoundPlayed: Boolean = false,
        var isEndSoundPlayed: Boolean = false
    ) {
        /**
         * Compares all nine fields, the mutable sound flags included, so a step stops equalling an
         * otherwise identical step once one of its flags is set.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RouteStep) return false
            return instruction == other.instruction &&
                    polylineIdx == other.polylineIdx &&
                    roadName == other.roadName &&
                    dirDesc == other.dirDesc &&
                    distance == other.distance &&
                    actDesc == other.actDesc &&
                    accessorialDesc == other.accessorialDesc &&
                    isStartSoundPlayed == other.isStartSoundPlayed &&
                    isEndSoundPlayed == other.isEndSoundPlayed
        }

        /**
         * Combines the same nine fields as equals, using the factor 31. Because the flags take
         * part, a step's hash changes when a flag flips, so a step used as a hash key should not
         * have its flags changed.
         */
        override fun hashCode(): Int{
            var hash = instruction.hashCode()
            hash = hash * 31 + polylineIdx.hashCode()
            hash = hash * 31 + roadName.hashCode()
            hash = hash * 31 + dirDesc.hashCode()
            hash = hash * 31 + distance.hashCode()
            hash = hash * 31 + actDesc.hashCode()
            hash = hash * 31 + accessorialDesc.hashCode()
            hash = hash * 31 + (if (isStartSoundPlayed) 1 else 0)
            hash = hash * 31 + (if (isEndSoundPlayed) 1 else 0)
            return hash
        }

        override fun toString(): String {
            return "StepsOfNav(instruction=$instruction, polyline_idx=$polylineIdx, road_name=$roadName, dir_desc=$dirDesc, distance=$distance, act_desc=$actDesc, accessorial_desc=$accessorialDesc, isStartSoundPlayed=$isStartSoundPlayed, isEndSoundPlayed=$isEndSoundPlayed)"
        }
    }

    /**
     * Asks for a driving route from the first site to the last, with any sites in between as
     * waypoints. Heading, speed and accuracy go into the query unchanged, while mode is never sent
     * and is only passed on to showRoute.
     */
    fun requestRoute(sites: List<LatLng>, mode: Int, heading: Float = 0f, speed: Float = 3f, accuracy: Float = 5f){
        val url: String
        // Two sites give a plain from/to query, and 3 to 12 sites add a waypoints parameter; any
        // other count, an empty list included, leaves url empty.
        if(sites.size == 2)
        {
            url = "$mapUrl/ws/direction/v1/driving/?" +
                    "from=${sites[0].latitude},${sites[0].longitude}&"+
                    "to=${sites[1].latitude},${sites[1].longitude}&"+
                    "key=YOUR_MAP_KEY&" +
                    "heading=$heading&" +
                    "speed=$speed&" +
                    "accuracy=$accuracy"
        }
        else if(sites.size in 3..12 ){
            // Joins the inner sites as lat,lng pairs separated by ';'. For sites A, B, C and D
            // this gives B.lat,B.lng;C.lat,C.lng once the trailing ';' is cut.
            val mid = StringBuilder()
            for(i in 1 until sites.size - 1){
                mid.append(sites[i].latitude).append(",").append(sites[i].longitude).append(";")
            }
            // With at least three sites the builder always holds a pair that ends in ';', so
            // last() never runs on an empty builder.
            if(mid.last() == ';'){ mid.deleteCharAt(mid.lastIndex) }
            url =
                "$mapUrl/ws/direction/v1/driving/?" +
                    "from=${sites[0].latitude},${sites[0].longitude}&"+
                    "to=${sites[sites.size - 1].latitude},${sites[sites.size - 1].longitude}&" +
                    "waypoints=$mid&" +
                    "key=YOUR_MAP_KEY&" +
                    "heading=$heading&" +
                    "speed=$speed&" +
                    "accuracy=$accuracy"
        }
        else{
            url = ""
        }
        // These lists are new on each call and captured by the response lambda, so each request
        // fills its own polyline and steps.
        var polyline = ArrayList<Double>()
        val steps = ArrayList<RouteStep>()
        val stringRequest = StringRequest(Request.Method.GET, url,
                { response:String ->
                    System.out.println(response)
                    try {
                    val route = JSONObject(response)
                    // Status 0 means success; any other status sends the service's message to
                    // every observer, and nothing is parsed.
                    if(route.getInt("status") != 0){
                        for (observer in mObservers) {
                            observer.showMessage(route.getString("message"))
                        }
                    }else{
                        // Only the first route is read; any other routes in the array are ignored.
                        val firstRoute = (route.getJSONObject("result").getJSONArray("routes")[0]) as JSONObject
                        val plArr = firstRoute.getJSONArray("polyline")
                        for(num in 0 until plArr.length()){
                            polyline.add(plArr.getDouble(num))
                        }
                        val stepsArr = firstRoute.getJSONArray("steps")
                        for(num in 0 until  stepsArr.length()){
                            val step = stepsArr.getJSONObject(num)
                            // Each step keeps only the first two entries of polyline_idx, and each
                            // is halved with integer division, so [4, 11] becomes [2, 5].
                            steps.add(
                                RouteStep(step.getString("instruction"),
                                    listOf(
                                        step.getJSONArray("polyline_idx").getInt(0)/2,
                                        step.getJSONArray("polyline_idx").getInt(1)/2).toMutableList(),
                                    step.getString("road_name"),
                                    step.getString("dir_desc"),
                                    step.getInt("distance"),
                                    step.getString("act_desc"),
                                    step.getString("accessorial_desc")
                                )
                            )
                        }
                        Log.d("MapWEBServices",steps.toString())
                        // With an empty polyline there is no showRoute call and no message, so
                        // observers are told nothing about that reply.
                        if(polyline.size > 0)
                            for (observer in mObservers) {
                                observer.showRoute(firstRoute.getInt("distance"), firstRoute.getInt("duration"), polyline, steps, mode)
                            }
                    }
                    } catch (e: JSONException) {
                        // A body that is no route (not JSON, no routes) is told like a nonzero status.
                        for (observer in mObservers) {
                            observer.showMessage("数据错误：${e.message}")
                        }
                    }
                }, DirectionErrorListener)
        // The request goes on the queue from VolleyManager.getInstance, and the method returns
        // before any reply arrives.
        VolleyManager.getInstance(context).queue.add(stringRequest)
    }

    /**
     * Looks up the address at latlng and passes it to observers both as an address and as a title.
     */
    fun reverseGeocode(latlng: LatLng){
        val url = "$mapUrl/ws/geocoder/v1/?" +
                "location=${latlng.latitude},${latlng.longitude}&" +
                "key=YOUR_MAP_KEY"
        val stringRequest = StringRequest(Request.Method.GET, url,
                { response ->
                    try {
                        val reverseResult = JSONObject(response)
                        // As with routes, a nonzero status reaches observers only as showMessage
                        // with the service's message.
                        if (reverseResult.getInt("status") != 0) {
                            for (observer in mObservers) {
                                observer.showMessage(reverseResult.getString("message"))
                            }
                        } else {
                            val result = reverseResult.getJSONObject("result")
                            System.out.println(mObservers)
                            // Each observer gets the full address through updateMapSiteAddress, then
                            // the recommended formatted address through updateMapSiteTitle.
                            for (observer in mObservers) {
                                observer.updateMapSiteAddress(result.getString("address"))
                                System.out.println("updateMapSiteAddress")
                            }

                            // If formatted_addresses or recommend is missing, observers have
                            // already received the address but get no title, and the catch then
                            // sends them a message as well.
                            val formattedAddresses = result.getJSONObject("formatted_addresses")
                            for (observer in mObservers) {
                                observer.updateMapSiteTitle(formattedAddresses.getString("recommend"))
                            }

                        }
                    }catch (e: Exception){
                        System.out.println("without value!    $e")
                        for (observer in mObservers) {
                            observer.showMessage("数据错误：${e.message}")
                        }
                    }
                    },
                GeocodeErrorListener)
        VolleyManager.getInstance(context).queue.add(stringRequest)
    }

    /**
     * Place search for keyword around latlng (1000 m; the service widens it when nothing is found
     * there), at most 20 sites, one for each search marker. SiteResponseListener hands them to the
     * observers.
     */
    fun searchSites(keyword: String, latlng: LatLng) {
        // Only the keyword is URL-encoded as UTF-8, so a space becomes '+' and non-ASCII text
        // becomes %-escapes; the coordinates are inserted without encoding.
        val url = "$mapUrl/ws/place/v1/search?" +
                "keyword=${URLEncoder.encode(keyword, "UTF-8")}&" +
                "boundary=nearby(${latlng.latitude},${latlng.longitude},1000)&" +
                "page_size=20&" +
                "key=YOUR_MAP_KEY"
        // Unlike the other two request methods, this one does not parse the reply here: a
        // SiteResponseListener built from this service handles it.
        VolleyManager.getInstance(context).queue.add(StringRequest(Request.Method.GET, url, SiteResponseListener<String>(this), NoopErrorListener.INSTANCE))
    }
}
