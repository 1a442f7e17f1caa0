/*
 * Runs the app's main map screen. It shows the user's route sites and search results as pooled
 * markers on a TencentMap and requests routes through RouteWebService. In navigation mode it turns
 * each location fix into a remaining distance, a step hint and spoken prompts. The binding and
 * MapView are inflated once and kept, and onStart adds every marker and polyline again after
 * onDestroyView clears the map. The firstCreate flag, cleared in onPause, limits listener and
 * service setup to the first pass. Property delegates link state to the map, and routes shared as
 * JSON are checked against a ten-day window that starts at today's midnight.
 */
package com.alvinor.cyrivia

import android.app.AlertDialog
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CalendarView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.IOverlay
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import app.favorites.adapter.MySiteAdapter
import app.favorites.adapter.MapSiteAdapter
import app.binding.FragmentMainBinding
import app.garlario.GarlaRio
import app.navigation.route.RouteWebService
import app.data.favorite.FavoriteSite
import app.ui.favorite.FavoriteSiteViewModel
import app.mysite.MySite
import app.mysite.MySiteTouchCallback
import app.route.search.MapSite
import app.audio.numbers.CompassRotator
import app.audio.numbers.GeoUtils
import app.audio.numbers.NumberAudioPlayer
import app.cyrivia.ui.DoubleClickNavigationListener
import app.cyrivia.ui.InfoWindowClickListener
import app.cyrivia.ui.MainSiteObserver
import app.cyrivia.ui.MapClickListener
import app.cyrivia.ui.GarlaRioObserver
import app.cyrivia.ui.MapLongClickListener
import app.cyrivia.ui.MapPoiClickListener
import app.cyrivia.ui.MarkerClickHandler
import app.cyrivia.ui.MarkerInfoWindowAdapter
import app.cyrivia.ui.MySiteObserver
import app.cyrivia.ui.NavigateToSiteListClickListener
import app.cyrivia.ui.PolylineClickListener
import app.cyrivia.ui.RouteDateChangeListener
import app.cyrivia.ui.RouteItemClickListener
import app.cyrivia.ui.RouteMapCallback
import app.cyrivia.ui.RouteMapItemClickListener
import app.cyrivia.ui.RouteTextWatcher
import app.cyrivia.ui.SearchQueryListener
import org.json.JSONException
import org.json.JSONObject
import unnamed.MainClickListener
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Collections
import java.util.LinkedHashMap
import kotlin.math.roundToInt
import android.graphics.drawable.AnimatedVectorDrawable
import app.navigation.route.RouteStep
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Log tag for this fragment's own Log.d calls; the nested delegate classes write the same text as
 * a literal instead.
 */
private const val TAG = "MainFragment"

/**
 * Registers itself as the location listener in requestLocationUpdates, so every fix comes to
 * onLocationChanged. Provider status callbacks are ignored.
 */
class MainFragment : Fragment(), TencentLocationListener {

    private val initialLatLng = LatLng(35.273653, 114.046583)

    /**
     *  我的行程中的站点.
     */
    val myRouteSites = mutableListOf<MySite>()

    /**
     * Markers that belong to the current route view: the visible site markers plus currentMarker,
     * which CurrentLocationObserver adds. refreshMyRouteViews and onStart rebuild this list, and
     * it is the kind of list fitMapToRoute takes.
     */
    val siteOverlays: MutableList<IOverlay> = mutableListOf()

    /**
     * One icon per marker slot. onStart creates exactly twelve site markers and gives marker i the
     * icon at index i, so this list has to keep at least twelve entries.
     */
    private val siteIconIds: List<Int> = listOf(R.drawable.site_01, R.drawable.site_02, R.drawable.site_03,
            R.drawable.site_04, R.drawable.site_05, R.drawable.site_06, R.drawable.site_07,
            R.drawable.site_08, R.drawable.site_09, R.drawable.site_10, R.drawable.site_11,
            R.drawable.site_12)

    /**
     *  搜索结果.
     */
    val searchResults = mutableListOf<MapSite>()

    /**
     * The search markers that are currently shown. onStart refills it from searchResults when the
     * view is recreated.
     */
    val searchOverlays: MutableList<IOverlay> = mutableListOf()

    /**
     * Maps a search result's category text to its marker icon. Any category that is not a key
     * falls back to search_result_others when onStart restores markers. The same map is handed to
     * MapSiteAdapter for the list rows.
     */
    val searchIconMap: Map<String, Int> = mapOf("美食" to R.drawable.search_result_dining,
            "公司企业" to R.drawable.search_result_company, "机构团体" to R.drawable.search_result_institution,
            "购物" to R.drawable.search_result_mall, "生活服务" to R.drawable.search_result_services,
            "娱乐休闲" to R.drawable.search_result_entertainment, "运动健身" to R.drawable.search_result_fitness_center,
            "汽车" to R.drawable.search_result_car, "医疗保健" to R.drawable.search_result_health_care,
            "酒店宾馆" to R.drawable.search_result_hotel, "旅游景点" to R.drawable.search_result_tour,
            "文化场馆" to R.drawable.search_result_culture, "教育学校" to R.drawable.search_result_school,
            "银行金融" to R.drawable.search_result_bank, "地名地址" to R.drawable.search_result_address,
            "基础设施" to R.drawable.search_result_infrastructures, "房产小区" to R.drawable.search_result_community,
            "室内及附属设施" to R.drawable.search_result_indoor, "其它" to R.drawable.search_result_others)

    /**
     *  站点适配器.
     */
    val siteAdapter: MySiteAdapter = MySiteAdapter(false)
    /**
     * Created lazily, because binding is not initialised when the fragment is constructed. It
     * drags rows of the same myRouteSites list the adapter shows, and CloudRouteObserver attaches
     * it to the site list or detaches it.
     */
    val itemTouchHelper = lazy {
        ItemTouchHelper(MySiteTouchCallback(binding.root.context, myRouteSites))
    }

    /**
     *  搜索适配器.
     */
    val mapSiteAdapter: MapSiteAdapter = MapSiteAdapter(searchResults, searchIconMap)

    /**
     *  标注.
     */
    var sitesMarkers = mutableListOf<Marker>()
    /**
     * Twenty pooled markers created in onStart. Index i lines up with searchIconViews[i] and
     * searchResults[i].
     */
    var searchMarkers = mutableListOf<Marker>()
    /**
     * One background-decorated ImageView per search marker. The marker icon is rendered from this
     * view with BitmapDescriptorFactory.fromView after its image is set.
     */
    var searchIconViews = mutableListOf<ImageView>()

    /**
     *  是否第一次创建 mainFragment.
     */
    var firstCreate: Boolean = true

    /**
     * Set to true in every onCreateView and to false at the end of onStart's setup block, so the
     * map objects are rebuilt once for each view the fragment returns.
     */
    private var firstStart: Boolean = true

    /**
     * Every assignment, even of an equal value, runs CurrentLocationObserver. It moves and shows
     * currentMarker, pans the camera, adds the marker to siteOverlays and empties
     * locationPolyLine. Because it touches currentMarker and tencentMap, these lateinit fields
     * must be set before the first assignment. The default LatLng counts as "no destination" in
     * onLocationChanged.
     */
    var currentLatLng: LatLng by CurrentLocationObserver(null, LatLng(), this)

    @JvmField var lastQuery = ""

    /**
     * 目的地，只收藏站点可以设为目的地。
     */
    @JvmField var navDestination = FavoriteSite(
        System.currentTimeMillis(), 0.0, 0.0,
        "", "", "", "", "")

    /**
     * Each assignment moves and shows locationMarker and pans the camera. onLocationChanged
     * assigns it on every successful fix.
     */
    private var locationLatLng: LatLng by LocationMarkerObserver(null, LatLng(), this)

    /**
     * Navigation mode flag. Its delegate swaps the animated location-button icon and camera
     * rotation on a change. Every false assignment while the view exists stops location updates
     * and hides the navigation and speed layouts.
     */
    var isOnLocation: Boolean by NavigatingStateObserver(null, false, this)

    /**
     * The polyline segment nearest to the last fix during navigation. The zero placeholder only
     * holds until onLocationChanged computes the first real one.
     */
    private var nearestPoint = GeoUtils.NearestLine(LatLng(0.0, 0.0), LatLng(0.0, 0.0), 0, 0.0)

    /**
     *  路线上各点到终点的距离（公里）.
     */
    var cumulativeDistances: MutableList<Double> = mutableListOf()
    /**
     * 导航步骤，来自定位路线的请求.
     */
    var navSteps: MutableList<RouteWebService.RouteStep> = mutableListOf()

    /**
     * Direction text of a RouteStep mapped to its audio clip. RouteInstructionSpeaker skips the
     * "toward" phrase when dirDesc is not a key.
     */
    val directionNames: Map<String, Int> = mapOf("东" to R.raw.dir_east, "西" to R.raw.dir_west, "南" to R.raw.dir_south,
            "北" to R.raw.dir_north, "西北" to R.raw.dir_northwest, "西南" to R.raw.dir_southwest,
            "东北" to R.raw.dir_northeast, "东南" to R.raw.dir_southeast)

    /**
     * Step action text mapped to the arrow icon shown in the navigation panel. An action that is
     * not a key leaves the previous icon in place.
     */
    private val actionIconIds: Map<String, Int> = mapOf("直行" to R.drawable.nav_act_go_ahead,
            "左转" to R.drawable.nav_act_left, "右转" to R.drawable.nav_act_right, "左转调头" to R.drawable.nav_act_left_back,
            "右转调头" to R.drawable.nav_act_right_back, "偏左转" to R.drawable.nav_act_mid_left, "偏右转" to R.drawable.nav_act_mid_right,
            "靠左" to R.drawable.nav_act_keep_left, "靠右" to R.drawable.nav_act_keep_right)

    /**
     * Step action text mapped to its audio clip. RouteInstructionSpeaker and ArrivalSpeaker both
     * read it, and an unknown action plays nothing.
     */
    val actionRawIds: Map<String, Int> = mapOf("直行" to R.raw.act_go_ahead,
            "左转" to R.raw.act_left, "右转" to R.raw.act_right, "左转调头" to R.raw.act_left_back,
            "右转调头" to R.raw.act_right_back, "偏左转" to R.raw.act_mid_left, "偏右转" to R.raw.act_mid_right,
            "靠左" to R.raw.act_keep_left, "靠右" to R.raw.act_keep_right)

    /**
     * Side-road text of a RouteStep (accessorialDesc) mapped to an extra audio clip, played after
     * the action clip when present.
     */
    val sideRoadRawIds: Map<String, Int> = mapOf("进入右转专用道" to R.raw.accessorial_into_right_turning_lane,
            "进入匝道" to R.raw.accessorial_into_ramp)

    /**
     *  是否显示的是云存储路径.
     */
    @set:JvmName("setIsCloudRoute") var isCloudRoute: Boolean by CloudRouteObserver(null, false, this)

    /**
     *  可选行程日期的范围（10 天）.
     */
    private val cloudRouteWindowMillis = 10*24*3600*1000L

    /**
     *  行程 key.
     */
    var routeKey = ""

    /**
     * CloudRouteObserver clears it whenever the view switches to a local route.
     */
    var routeKeyText = ""

    /**
     * Obtained in onStart from ViewModelProvider(activity), so it is shared with other fragments
     * of the same activity. Its selectedSite is observed with viewLifecycleOwner.
     */
    lateinit var favViewModel: FavoriteSiteViewModel

    /**
     * The activity's private preferences, set in onStart. They hold the "already seen" flags for
     * the tip snackbars, which are seeded to false when missing.
     */
    lateinit var sharedPref: SharedPreferences

    /**
     * Inflated only while firstCreate is true and then returned again by later onCreateView calls.
     * The same views, MapView included, therefore live across view recreation until onDestroy.
     */
    lateinit var binding: FragmentMainBinding

    /**
     * A new CompassRotator is built on each onStart pass around the new locationMarker and map.
     * Its sensorManager is assigned later in the same pass, it is registered in onResume and
     * unregistered in onPause.
     */
    lateinit var mySensor: CompassRotator

    /**
     * Taken again from the kept MapView on every onStart pass, and set up there with zoom limits,
     * POIs and traffic.
     */
    lateinit var tencentMap: TencentMap

    @JvmField var defaultLatLng: LatLng? = null

    /**
     * Latch for the speed announcement. It is set once speed reaches 60 km/h and cleared below
     * that, so the speed is spoken once per time the threshold is crossed.
     */
    var speedAlerted = false

    /**
     *  驾车、步行路线的 polyline.
     */
    lateinit var sitesPolyLine: Polyline // 经过固定点的路线

    /**
     *  定位路线的 polyline.
     */
    lateinit var locationPolyLine: Polyline

    /**
     *  驾车、步行静态路线.
     */
    lateinit var mapWEBServices: RouteWebService

    /**
     * Created once in onStart with today's midnight as minDate. importRouteJson asks it for a
     * cloud page, and GarlaRioObserver receives its results.
     */
    lateinit var garlaRio: GarlaRio

    var sitesBannerCount: Int = 0

    var locationBannerCount: Int = 0

    /**
     *  数字和方向音频播放器.
     */
    lateinit var playSoundHelper: NumberAudioPlayer

    /**
     * Saved in onPause and reapplied with moveCamera, without animation, in onResume.
     */
    var cameraPosition: CameraPosition? = null

    /**
     *  onResume 时是否重新开启定位.
     */
    @JvmField var locating = false

    /**
     * Marker of the device position. It is not clickable, its z-index is 1, and the compass
     * rotator receives it.
     */
    lateinit var locationMarker: Marker
    /**
     * Marker of the chosen destination point (currentLatLng). It is clickable, its z-index is 2,
     * and its anchor is the bottom centre. Navigation panels are only shown while it is visible.
     */
    lateinit var currentMarker: Marker

    /**
     * Obtained once on first creation and reused by requestLocationUpdates and every removeUpdates
     * call.
     */
    lateinit var tencentLocationManager: TencentLocationManager

    @JvmField var lastLocateTime: Long = 0

    /**
     * Latch so that the off-route sound plays once when the nearest segment is more than 100 m
     * away, and again only after the position came back within 100 m.
     */
    var isOffRoute = false

    /**
     * Starts as today's midnight and is replaced by the date of an imported route. It is passed to
     * GarlaRio.requestCloudPage.
     */
    var selectedDate: Long = 0

    /**
     *  可选日期的最小值（当天 0 点）.
     */
    var minDate: Long = 0

    /**
     * Written into the shared JSON by buildRouteJson under the "route date" key.
     */
    var routeDate: Long = 0

    /**
     * Computes a camera that fits all given overlays, with paddings of 25, 80, 25 and 60 dp in the
     * order the map call takes them. Each is converted to pixels with density plus 0.5 and
     * truncated: at density 3.0, 25 dp becomes 75.5, then 75 px.
     */
    fun fitMapToRoute(latLngs: List<IOverlay>) {
        val cameraPosition = tencentMap.calculateZoomToSpanLevel(latLngs
            , null
            , (25F*binding.root.context.resources.displayMetrics.density + 0.5f).toInt()
            , (80F*binding.root.context.resources.displayMetrics.density + 0.5f).toInt()
            , (25F*binding.root.context.resources.displayMetrics.density + 0.5f).toInt()
            , (60F*binding.root.context.resources.displayMetrics.density + 0.5f).toInt())
        // The change is animated, unlike the moveCamera used when onResume restores the saved
        // position.
        tencentMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    /**
     * Syncs the map and the route button with myRouteSites. It first hides all twelve site markers
     * at 0,0 and then shows one per site. With 3 sites, markers 0 to 2 are shown, the button reads
     * its label plus "(3)", and a route through the three points is requested. With more than
     * twelve sites no marker is shown, the button text is left as it was and no route is
     * requested.
     */
    fun refreshMyRouteViews() {
        siteOverlays.clear()
        sitesMarkers.forEach {
            it.isVisible = false
            it.position = LatLng(0.0, 0.0)
        }
        // The range check keeps the index below the twelve pooled markers, so marker index i
        // always matches site index i.
        if (myRouteSites.size in 1..12) {
            binding.root.findViewById<TextView>(R.id.btn_bar_btn_my_route).apply {
                isEnabled = true
                text = this.resources.getString(R.string.button_my_route) + "(${myRouteSites.size})"
            }
            myRouteSites.forEachIndexed { index, mySite ->
                sitesMarkers[index].position = mySite.latLng
                sitesMarkers[index].isVisible = true
                siteOverlays.add(sitesMarkers[index])
            }
        }
        // An empty route disables the button and hides every panel through showPanel(null).
        if (myRouteSites.size == 0) {
            binding.root.findViewById<TextView>(R.id.btn_bar_btn_my_route).apply {
                isEnabled = false
                text = this.resources.getString(R.string.button_my_route)
            }
            showPanel(null)
        }
        if (myRouteSites.size in 2..12) {
            val latLngs = mutableListOf<LatLng>()
            myRouteSites.forEach {
                latLngs.add(it.latLng)
            }
            // A route needs at least two points. The result comes back through the
            // RouteMapCallback that onStart registers on mapWEBServices.
            mapWEBServices.requestRoute(latLngs, 1)
        }
    }

    /**
     * Writes the route under the keys "route key" and "route date", which contain spaces.
     * importRouteJson reads the same two keys, so a rename must change both methods. The date is
     * the epoch-millisecond value held in routeDate.
     */
    fun buildRouteJson(): String {
        val jsonObject = JSONObject()
        jsonObject.put("route key", routeKey)
        jsonObject.put("route date", routeDate)
        return jsonObject.toString()
    }

    /**
     * The clicked view is ignored: any call hides every panel.
     */
    fun onSetupPanelClick(view: View?) {
        showPanel(null)
    }

    /**
     * The observer added to the activity's lifecycle only logs each event. It stays registered
     * with that lifecycle.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d(TAG, "onAttach")
        requireActivity().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                Log.d(TAG, "onAttach onCreate")
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
                Log.d(TAG, "onAttach onStart")
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                Log.d(TAG, "onAttach onResume")
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                Log.d(TAG, "onAttach onPause")

            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                Log.d(TAG, "onAttach onStop")
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                Log.d(TAG, "onAttach onDestroy")
            }

        })
    }

    /**
     * Inflates only on first creation. Later calls return the kept root, and firstStart is reset
     * so onStart rebuilds the map overlays that onDestroyView cleared.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreateView")

        if (firstCreate)
            binding = FragmentMainBinding.inflate(inflater, container, false)

        Log.d(TAG, "binding:   $binding")

        firstStart = true
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "onDestroyView")
        // The binding and root view, the MapView with them, are kept for reuse: only the map's
        // overlays go here, and onStart creates them again. The MapView is destroyed in onDestroy.
        binding.root.findViewById<MapView>(R.id.my_map).map.clear()
    }

    /**
     * Accepts a shared route only if its date lies within [minDate, minDate + 10 days], with both
     * ends inclusive. A date eleven days after today's midnight shows the "expired" snackbar and
     * changes nothing. Text that is not a JSON object, or one that lacks either key, throws
     * JSONException to the caller. onStart catches it and navigates to the favourite list.
     */
    fun importRouteJson(routeJson: String) {
        val jsonObject = JSONObject(routeJson)

        if (minDate <= jsonObject.getLong("route date") && (minDate + cloudRouteWindowMillis) >= jsonObject.getLong("route date")) {
            selectedDate = jsonObject.getLong("route date")
            routeKey = jsonObject.getString("route key")
            routeDate = jsonObject.getLong("route date")

            // Replaces the whole key text. The change also reaches the RouteTextWatcher that
            // onStart attached to this field.
            binding.root.findViewById<EditText>(R.id.et_route_setup_key).apply {
                this.text.replace(0, this.length(), jsonObject.getString("route key"))
            }
            binding.root.findViewById<CalendarView>(R.id.calendar_route_setup_date).apply {
                date = jsonObject.getLong("route date")
            }

            // The key is read back trimmed from the field, so surrounding blanks in the shared key
            // are not sent with the request even though routeKey keeps them.
            garlaRio.requestCloudPage(binding.root.findViewById<EditText>(R.id.et_route_setup_key).text.trim().toString(), selectedDate, 1)

            showPanel(null)
            binding.root.findViewById<ProgressBar>(R.id.determinateBar).visibility = View.VISIBLE
        } else {
            Log.d(TAG, "route date out range.")
            Snackbar.make(binding.root.findViewById(R.id.root_layout),
                    "分享的行程已经过期", Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     *  开启定位.
     */
    fun requestLocationUpdates() {
        // Asks for a fix every 1000 ms at geo request level. The result code is only logged.
        // Outside navigation, onLocationChanged removes the updates after the first fix, so this
        // acts as a one-shot request there.
        val request: TencentLocationRequest = TencentLocationRequest.create()
        request.interval = 1000
        request.requestLevel = TencentLocationRequest.REQUEST_LEVEL_GEO

        val locationError = tencentLocationManager.requestLocationUpdates(request, this)
        Log.d(TAG, "location error:   $locationError")
    }

    /**
     *  监听定位.
     */
    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        // Handles every fix. It moves the location marker and, when navigating, updates speed,
        // camera, remaining distance, step hints and audio. Then it decides whether a new route is
        // needed and stops updates when not navigating. An error code shows the reason and ends
        // navigation.
        println("location changed:  $error")
        if (error == TencentLocation.ERROR_OK) {

            // On ERROR_OK the location is taken to be non-null. This assignment moves
            // locationMarker and pans the camera through its delegate.
            locationLatLng = LatLng(location!!.latitude, location.longitude)

            if (isOnLocation) {
                TransitionManager.beginDelayedTransition(binding.root.findViewById(R.id.root_layout), AutoTransition())
                binding.root.findViewById<ConstraintLayout>(R.id.root_layout).keepScreenOn = true

                // The navigation panels only appear while a destination marker is shown.
                if (currentMarker.isVisible) {
                    binding.root.findViewById<ConstraintLayout>(R.id.layout_speed).visibility = View.VISIBLE
                    // Speed comes in m/s and is shown in km/h: 16.7 m/s times 3.6 is 60.12, shown
                    // as 60.
                    binding.root.findViewById<TextView>(R.id.tv_speed_number).text = (location.speed*3.6).roundToInt().toString()
                    binding.root.findViewById<ConstraintLayout>(R.id.layout_navigation_step_info).visibility = View.VISIBLE
                    binding.root.findViewById<ConstraintLayout>(R.id.layout_navigation_info).visibility = View.VISIBLE
                    binding.root.findViewById<TextView>(R.id.tv_navigation_destination).text = navDestination.title

                }

                // Both checks use the same 60 km/h line, so at exactly 60 the alert plays once and
                // the latch stays set until the speed drops below it.
                if (!speedAlerted && location.speed * 3.6 >= 60) {
                    playSoundHelper.resetPlaylist(SpeedAnnouncer(playSoundHelper, location))
                    speedAlerted = true
                }
                if (location.speed * 3.6 < 60)
                    speedAlerted = false

                // Turns the map against the heading so the direction of travel points up, at a
                // tilt value of 45. The marker rotation is reset because the camera now carries
                // the heading.
                tencentMap.animateCamera(CameraUpdateFactory.rotateTo(-location.bearing, 45F))
                locationMarker.rotation = 0.0f
            }

            // Stays 0.0 unless the nearest-segment search below runs. When not navigating, the
            // route is therefore only requested again when no polyline exists.
            var min = 0.0

            // Runs only in navigation mode with a route present. It needs at least two points to
            // form a segment, otherwise distances stays empty and Collections.min throws.
            if (locationPolyLine.points.size > 0 && isOnLocation) {
                val start = System.currentTimeMillis()

                val currentLocation = locationLatLng
                val points = locationPolyLine.points

                val distances: MutableList<Double> = mutableListOf()
                // Keyed by the distance value. Two segments at exactly the same distance share a
                // key, and the later segment replaces the earlier one.
                val map: MutableMap<Double, GeoUtils.NearestLine> = LinkedHashMap()

                // 当前位置到每一段路线的距离：垂足落在线段外时取到端点的距离，否则用海伦公式求三角形的高.
                points.forEachIndexed { firstSiteIndex, value ->
                    if (firstSiteIndex == points.size - 1) return@forEachIndexed
                    // Segment from point i to i + 1. The last point only serves as the end of the
                    // last segment.
                    val secondSiteIndex = firstSiteIndex + 1

                    val a = value
                    val b = points[secondSiteIndex]
                    val c = currentLocation
                    // GeoUtils.distanceBetween returns kilometres. For a triangle with ab = 4, ad
                    // = 3 and bd = 3, neither angle at a or b is obtuse, so the Heron branch gives
                    // l = 5, s = sqrt(20) ≈ 4.472 and a height of 2 × 4.472 / 4 ≈ 2.236.
                    val ab = GeoUtils.distanceBetween(a, b)
                    var ad = GeoUtils.distanceBetween(a, c)
                    var bd = GeoUtils.distanceBetween(b, c)
                    var distance2D = 0.0
                    // A segment shorter than this is treated as a point, which avoids dividing by
                    // a near-zero ab in the height formula.
                    val EPS = 1e-6
                    // Exact equality only holds when the position lies on the segment as computed.
                    // Any other position goes through the branches below.
                    if (bd + ad == ab) distance2D = 0.0
                    else {
                        if (ab <= EPS) {
                            distance2D = ad
                        } else {
                            // The angle at a is right or obtuse, so the perpendicular foot falls
                            // before a and a is the nearest point. With ab = 3, ad = 4 and bd = 5,
                            // 25 >= 9 + 16 and the distance is 4.
                            if (bd * bd >= ab * ab + ad * ad) {
                                distance2D = ad
                            } else {
                                // The same test mirrored: the foot falls past b, so b is nearest.
                                if (ad * ad >= ab * ab + bd * bd) {
                                    distance2D = bd
                                } else {
                                    val l = (ab + ad + bd) / 2.0 // 周长的一半
                                    val s = Math.sqrt(l * (l - ab) * (l - ad) * (l - bd))
                                    distance2D = 2.0 * s / ab
                                }
                            }
                        }
                    }

                    // This converts km to metres. All the 100 m and 200 m thresholds below compare
                    // against it.
                    val distanceMeters = distance2D * 1000
                    distances.add(distanceMeters)
                    // Stores the segment's end index, secondSiteIndex, which the
                    // remaining-distance and step lookups below index with.
                    map[distanceMeters] = GeoUtils.NearestLine(a, points[secondSiteIndex], secondSiteIndex, distanceMeters)
                }

                Log.d("MapHelper", map.toString())

                // The minimum is one of the stored keys, so this lookup finds its segment.
                nearestPoint = map[Collections.min(distances)]!!

                binding.root.findViewById<TextView>(R.id.tv_left_total_distance).apply {
                    // The remaining distance is the distance to the segment's end point plus
                    // cumulativeDistances at that index, both in km. For example, 0.4 km plus 12.3
                    // km is shown as "剩余12.7公里" through the one-decimal format.
                    text = "剩余" + DecimalFormat("0.0").format(GeoUtils.distanceBetween(currentLocation, nearestPoint.secondLatLng) + cumulativeDistances[nearestPoint.secondSiteIndex]).toString() + "公里"
                }

                // The current step is any step whose polylineIdx range [start, end] contains the
                // segment end index. If ranges overlap at that index, each matching step runs in
                // order and the later one's texts stay on screen.
                navSteps.forEachIndexed { index, routeStep ->
                    if (routeStep.polylineIdx[0] <= nearestPoint.secondSiteIndex
                        && routeStep.polylineIdx[1] >= nearestPoint.secondSiteIndex) {
                        // Remaining distance from here to the destination minus the step end's
                        // remaining distance gives the distance to the step end. With 2.0 km at
                        // the index, 0.1 km to that point and 1.5 km at the step end, this gives
                        // 0.6 km.
                        val distance = cumulativeDistances[nearestPoint.secondSiteIndex] + GeoUtils.distanceBetween(currentLocation, nearestPoint.secondLatLng) - cumulativeDistances[routeStep.polylineIdx[1]]
                        // 最近点的id - 下一步最后一个点的id
                        val metersToStepEnd = (distance*1000.0).toInt()
                        val sb = StringBuffer()
                        // metersToStepEnd holds whole metres. 1250 gives "1公里250米", 1000
                        // gives "1公里", and 620 gives "620米". Zero metres gives an empty text.
                        if (metersToStepEnd/1000 > 0) {
                            sb.append(metersToStepEnd/1000).append("公里")
                        }
                        if (metersToStepEnd%1000 > 0)  {
                            sb.append(metersToStepEnd%1000).append("米")
                        }

                        binding.root.findViewById<TextView>(R.id.tv_distance_to_step_end).text = sb.toString()

                        // Every step but the last shows its action arrow. The last step shows the
                        // destination flag.
                        if (index < navSteps.lastIndex)
                            actionIconIds[routeStep.actDesc]?.let {
                                binding.root.findViewById<ImageView>(R.id.iv_act_description).setImageResource(it)
                            }
                        else
                            binding.root.findViewById<ImageView>(R.id.iv_act_description).setImageResource(R.drawable.nav_end)

                        // The opening instruction plays once per RouteStep object, because the
                        // flag is stored on the step itself.
                        if (!routeStep.isStartSoundPlayed) {
                            playSoundHelper.resetPlaylist(RouteInstructionSpeaker(playSoundHelper, routeStep, metersToStepEnd, index, this))
                            routeStep.isStartSoundPlayed = true
                        }

                        // The turn reminder fires once, within 150 m of a step's end, and never
                        // for the last step. A step without action text still sets its flag but
                        // plays nothing.
                        if (metersToStepEnd < 150.0 && index < navSteps.lastIndex && !routeStep.isEndSoundPlayed) {
                            if (routeStep.actDesc != "") {
                                playSoundHelper.resetPlaylist(ArrivalSpeaker(playSoundHelper, routeStep, this))
                            }
                            routeStep.isEndSoundPlayed = true
                        }

                        // Names the road of the following step. An empty name shows the fixed
                        // unnamed-road text.
                        if (index < navSteps.size - 1) {
                            if (navSteps[index + 1].roadName != "") {
                                binding.root.findViewById<TextView>(R.id.tv_into_next_road).apply { text = "进入" }
                                binding.root.findViewById<TextView>(R.id.tv_next_step_road_name).apply {
                                    text = navSteps[index + 1].roadName
                                }
                            } else {
                                binding.root.findViewById<TextView>(R.id.tv_into_next_road).apply {
                                    text = "进入"
                                }
                                binding.root.findViewById<TextView>(R.id.tv_next_step_road_name).apply { text = "无名道路" }
                            }
                        } else {
                            binding.root.findViewById<TextView>(R.id.tv_into_next_road).apply { text = "到达" }
                            binding.root.findViewById<TextView>(R.id.tv_next_step_road_name).apply { text = "终点" }

                            // On the last step, coming within 100 m of the polyline point at the
                            // step's end index ends navigation. The isOnLocation delegate stops
                            // updates and hides the panels, and the arrival clip plays.
                            if (GeoUtils.distanceBetween(currentLocation, locationPolyLine.points[routeStep.polylineIdx[1]]) * 1000 < 100)
                            {
                                isOnLocation = false
                                playSoundHelper.resetPlaylist(PlayAudioAction(0, playSoundHelper))
                                Snackbar.make(
                                    binding.root.findViewById(R.id.root_layout),
                                    "导航结束",
                                    Snackbar.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
                // The nearest segment's distance in metres feeds both the off-route sound here and
                // the route re-request below.
                min = nearestPoint.distance
                Log.d(TAG, "valuate min distance time: ${System.currentTimeMillis() - start}")
                // Over 100 m the off-route clip plays once. Coming back to 100 m or less re-arms
                // it.
                if (!isOffRoute && min > 100) {
                    playSoundHelper.resetPlaylist(PlayAudioAction(1, playSoundHelper))
                    isOffRoute = true
                }
                if (min <= 100)
                    isOffRoute = false

            }

            // A destination at 0.0 on either axis counts as not set, so no route is requested.
            if (currentLatLng.latitude != 0.0 && currentLatLng.longitude != 0.0) {
                // 偏离路线超过 200 米或者还没有路线的时候重新请求路线
                if (min > 200 || locationPolyLine.points.size == 0) {
                    val latLngs = mutableListOf<LatLng>()
                    latLngs.add(locationLatLng)
                    latLngs.add(currentLatLng)
                    mapWEBServices.requestRoute(latLngs,
                            0, location.bearing,
                            location.speed, location.accuracy)
                    Log.d(TAG, "request location polyline")
                }
            }
            // Outside navigation a single fix is enough, so updates stop here. The root check
            // skips this once the view is gone.
            if (!isOnLocation && binding.root.findViewById<ConstraintLayout>(R.id.root_layout) != null)
                tencentLocationManager.removeUpdates(this)

        } else {
            println("locating err: $reason")
            if (reason != null) {
                Snackbar.make(binding.root.findViewById(R.id.root_layout),
                        reason, Snackbar.LENGTH_LONG).show()
            }
            // Any location error also ends navigation, which removes updates through the delegate.
            isOnLocation = false
        }
    }

    /**
     * Provider status changes are not acted on. Only fixes in onLocationChanged change state.
     */
    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {

    }

    /**
     * Stops the compass and the map, records that first creation is over, saves the camera and
     * leaves navigation mode. While navigating it also hides the navigation info panel.
     */
    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause")

        // 停止旋转指针获取方向.
        mySensor.sensorManager.unregisterListener(mySensor)
        binding.root.findViewById<MapView>(R.id.my_map).onPause()

        // From here on, onCreateView reuses the binding, and onStart skips listener and service
        // setup but restores markers from the saved lists.
        firstCreate = false

        cameraPosition =  tencentMap.cameraPosition
        if (isOnLocation) {
            // The delegate already removes updates when the view exists. The explicit call also
            // covers the case where it does not.
            isOnLocation = false
            tencentLocationManager.removeUpdates(this)
            binding.root.findViewById<ConstraintLayout>(R.id.layout_navigation_info).visibility = View.GONE
        }

    }

    /**
     * Registers the accelerometer and the magnetic sensor for the compass, each only if the device
     * has it, and resumes the map. It shows the setup tip, restores the camera and turns
     * navigation off. Then it checks GPS: if GPS is off a dialog offers the settings, otherwise
     * location is requested on first creation or after a return from settings.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")

        // 恢复方向传感器
        mySensor.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.also { accelerometer ->
            mySensor.sensorManager.registerListener(mySensor, accelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI)
        }
        mySensor.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.also { magneticField ->
            mySensor.sensorManager.registerListener(mySensor, magneticField,
                    SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI)
        }

        // 恢复地图
        binding.root.findViewById<MapView>(R.id.my_map).onResume()

        // The setup tip appears only while no route key is entered and the user has not tapped its
        // action. The action writes the flag with commit = true, which stores it synchronously.
        if (binding.root.findViewById<EditText>(R.id.et_route_setup_key).text.toString().trim() == "") {
            if (!sharedPref.getBoolean(getString(R.string.is_known_route_setup_key), false)) {
                val snackbar = Snackbar.make(binding.root.findViewById(R.id.root_layout), R.string.please_setup_first_string, Snackbar.LENGTH_LONG)
                snackbar.setAction(R.string.I_know_string, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        sharedPref.edit(commit = true) {
                            this.putBoolean(getString(R.string.is_known_route_setup_key), true)
                        }
                    }

                })
                snackbar.show()
            }
        }

        cameraPosition?.apply { tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(this)) }

        if (binding.root.findViewById<TextView>(R.id.tv_info).visibility == View.VISIBLE) {
            TransitionManager.beginDelayedTransition(binding.root.findViewById(R.id.root_layout), AutoTransition())
            binding.root.findViewById<TextView>(R.id.tv_info).visibility = View.GONE
        }

        // Navigation never survives a resume. With the view present the delegate also stops
        // location updates.
        isOnLocation = false
        val locationManager: LocationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!isEnabled) {
            val dialogBuilder = AlertDialog.Builder(requireActivity())
            var dialog: AlertDialog? = null
            val dialogContentView = requireActivity().layoutInflater.inflate(R.layout.dialog, binding.root.findViewById<ConstraintLayout>(R.id.layout_dialog))
            val title = dialogContentView.findViewById<TextView>(R.id.tv_title).apply {
                text = "提示"
            }
            val message = dialogContentView.findViewById<TextView>(R.id.tv_content).apply {
                text = "为了保证最佳用户体验，请您打开GPS。"
            }
            val cancel = dialogContentView.findViewById<TextView>(R.id.tv_cancel)
            val ok = dialogContentView.findViewById<TextView>(R.id.tv_ok)
            // Setting locating makes the next onResume, after returning from the settings screen,
            // request location updates.
            ok.setOnClickListener {
                dialog?.dismiss()
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                locating = true
            }
            cancel.setOnClickListener {
                dialog?.dismiss()
            }

            dialogBuilder.setView(dialogContentView)
            dialog = dialogBuilder.create()
            dialog.show()
        }
        else {
            Log.d(TAG, "checkIsLocationEnabled :$isEnabled")
            // Location is asked for on the first creation or after the settings round trip, not on
            // every resume.
            if (firstCreate || locating) {
                requestLocationUpdates()
                locating = false
            }
        }

    }

    /**
     * Sends the value through the isCloudRoute delegate. Assigning the current value only has an
     * effect while firstCreate is true.
     */
    fun setCloudRoute(value: Boolean) {
        isCloudRoute = value
    }

    /**
     * Everything inside the firstStart block runs once per view creation. The firstCreate parts
     * run only until the first onPause, while the map markers, polylines and map listeners are
     * rebuilt on every pass because onDestroyView cleared the map. The MapView's own onStart runs
     * every time.
     */
    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart")

        if (firstStart) {
            // If the fragment has no activity here, sharedPref stays unset and later reads of it
            // throw.
            activity?.getPreferences(Context.MODE_PRIVATE)?.let {
                sharedPref = it
                // Adds only missing tip flags as false. Flags the user already acknowledged keep
                // their true value.
                sharedPref.edit(commit = true) {
                    if (!sharedPref.contains(getString(R.string.is_known_route_setup_key)))
                        putBoolean(getString(R.string.is_known_route_setup_key), false)
                    if (!sharedPref.contains(getString(R.string.is_known_my_route_key)))
                        putBoolean(getString(R.string.is_known_my_route_key), false)
                    if (!sharedPref.contains(getString(R.string.is_known_double_click_to_navigation_key)))
                        putBoolean(getString(R.string.is_known_double_click_to_navigation_key), false)
                    if (!sharedPref.contains(getString(R.string.is_known_click_current_site_to_add_fav_key)))
                        putBoolean(getString(R.string.is_known_click_current_site_to_add_fav_key), false)
                }
            }

            if (firstCreate) {
                /* 设置页面按钮 setup panel、my route panel ... */
                binding.root.findViewById<TextView>(R.id.btn_bar_btn_setup).setOnClickListener(MainClickListener(0, this))
                binding.root.findViewById<TextView>(R.id.btn_bar_btn_my_route).setOnClickListener(MainClickListener(1, this))
                binding.root.findViewById<TextView>(R.id.btn_bar_btn_map_search).setOnClickListener(MainClickListener(2, this))
                /* 云存储、相关的行程面板上的按钮 */
                binding.root.findViewById<Button>(R.id.btn_setup_submit).setOnClickListener(MainClickListener(3, this))
                binding.root.findViewById<Button>(R.id.btn_my_site_add).setOnClickListener(MainClickListener(4, this))
                binding.root.findViewById<ImageButton>(R.id.btn_share_setup).setOnClickListener(MainClickListener(5, this))
                binding.root.findViewById<ImageButton>(R.id.btn_upload_route).setOnClickListener(MainClickListener(6, this))
                binding.root.findViewById<ImageButton>(R.id.btn_show_all_my_sites).setOnClickListener(MainClickListener(7, this))
                binding.root.findViewById<ImageButton>(R.id.btn_location).setOnClickListener(DoubleClickNavigationListener(this))

                /* 喜爱好站点按钮 */
                binding.btnFavoriteSite.setOnClickListener(NavigateToSiteListClickListener.instance)
            }


            if (firstCreate) {
                // The fragment's context is used when attached, otherwise the view's.
                val layoutManager = LinearLayoutManager(context ?: binding.root.context)
                siteAdapter.registerAdapterDataObserver(MySiteObserver(this))
                siteAdapter.onItemClickListener = RouteItemClickListener(this@MainFragment)
                binding.rvMySites.apply {
                    setHasFixedSize(true)
                    this.layoutManager = layoutManager
                    adapter = siteAdapter
                }

                // The adapter receives the same myRouteSites list that refreshMyRouteViews and the
                // drag helper work on.
                siteAdapter.submitList(myRouteSites)
                // The route's buttons and rows are set up for the starting route on first creation.
                setCloudRoute(isCloudRoute)

                val layoutManager2 = LinearLayoutManager(binding.root.context)
                mapSiteAdapter.itemClickListener = RouteMapItemClickListener(this)

                binding.root.findViewById<RecyclerView>(R.id.rv_map_sites).apply {
                    // Unlike the site list, the search list does not declare a fixed size.
                    setHasFixedSize(false)
                    this.layoutManager = layoutManager2
                    adapter = mapSiteAdapter
                }
            }

            if (firstCreate) {
                /**
                 *  当天 0 点的时间戳.
                 */
                val calendar = Calendar.getInstance()
                // minDate is local midnight of today. It is the lower bound used by
                // importRouteJson and by GarlaRio.
                calendar.timeInMillis = System.currentTimeMillis()
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar.set(Calendar.MILLISECOND, 0)
                minDate = calendar.timeInMillis
                selectedDate = minDate
                binding.root.findViewById<EditText>(R.id.et_route_setup_key).addTextChangedListener(RouteTextWatcher(this@MainFragment))
                binding.root.findViewById<CalendarView>(R.id.calendar_route_setup_date).apply {
                    minDate = System.currentTimeMillis()
                    maxDate = System.currentTimeMillis() + cloudRouteWindowMillis
                    date = this@MainFragment.minDate
                    setOnDateChangeListener(RouteDateChangeListener(this@MainFragment))
                }

            }


            if (firstCreate) {
                mapWEBServices = RouteWebService(binding.root.context)
                // Clearing the observers first leaves RouteMapCallback as the only one registered.
                mapWEBServices.unregisterAll()
                mapWEBServices.registerObserver(RouteMapCallback(this@MainFragment))

                // Built with today's midnight. requestDeleteBefore is called with 1 before
                // GarlaRioObserver is registered.
                garlaRio = GarlaRio(binding.root.context, minDate)
                Log.d(TAG, "requestGetDeleteBefore")
                garlaRio.requestDeleteBefore(1)
                garlaRio.registerObserver(GarlaRioObserver(this@MainFragment))
            }

            if (firstCreate) {
                val searchManager = binding.root.context.getSystemService(Context.SEARCH_SERVICE) as SearchManager
                binding.root.findViewById<SearchView>(R.id.sv_search_map).apply {
                    // The searchable configuration comes from the hosting activity's component.
                    setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
                    setIconifiedByDefault(false) // 默认是 true，设为 false 使得 SearchView“总是展开”
                    setSubmitButtonEnabled(true)
                }

                binding.root.findViewById<SearchView>(R.id.sv_search_map).setOnQueryTextListener(SearchQueryListener(this@MainFragment))
            }

            // These settings are reapplied on every pass because the map object is fetched again.
            tencentMap = binding.root.findViewById<MapView>(R.id.my_map).map.apply {
                setMaxZoomLevel(20)
                setMinZoomLevel(1)
                setPoisEnabled(true)
                isTrafficEnabled = true
            }

            // Created hidden at 0,0. On recreation its position is set directly rather than
            // through currentLatLng, so the camera does not move and the polyline is kept.
            currentMarker = tencentMap.addMarker(MarkerOptions(LatLng(0.0, 0.0))).apply {
                setAnchor(0.5f, 1f)
                isClickable = true
                isVisible = false
                zIndex = 2f
                setIcon(BitmapDescriptorFactory.fromView(ImageView(binding.root.context).apply { setImageResource(R.drawable.site_current) }))
            }
            if (!firstCreate)
                currentMarker.position = currentLatLng

            // Created hidden. On recreation it goes back to the last fix and is shown.
            locationMarker = tencentMap.addMarker(MarkerOptions(LatLng(0.0, 0.0))).apply {
                isClickable = false
                isVisible = false
                zIndex = 1f
                setIcon(BitmapDescriptorFactory.fromView(ImageView(binding.root.context).apply { setImageResource(R.drawable.my_location) }))
            }
            mySensor = CompassRotator(binding.root.context, false,
                    locationMarker, tencentMap)
            if (!firstCreate) {
                locationMarker.position = locationLatLng
                locationMarker.isVisible = true
            }

            // The old markers were removed by map.clear in onDestroyView, so the pool is rebuilt
            // from empty.
            sitesMarkers.clear()
            siteOverlays.clear()
            for (i in 0 until 12) {
                sitesMarkers.add(tencentMap.addMarker(MarkerOptions(LatLng(0.0, 0.0))).apply {
                    isClickable = true
                    isVisible = false
                    zIndex = 3f
                    setIcon(BitmapDescriptorFactory.fromView(ImageView(binding.root.context).apply { setImageResource(siteIconIds[i]) }))
                    setAnchor(0.5f, 1f)
                })
            }

            // As in refreshMyRouteViews, a route of more than twelve sites shows no marker.
            if (!firstCreate && myRouteSites.size <= 12)
                myRouteSites.forEachIndexed { i, site ->
                    sitesMarkers[i].position = site.latLng
                    sitesMarkers[i].isVisible = true
                    siteOverlays.add(sitesMarkers[i])
                }

            searchMarkers.clear()
            searchIconViews.clear()
            searchOverlays.clear()

            // Twenty search markers with their icon views. Icons are only set once a result
            // occupies a slot.
            for (i in 0 until 20) {
                searchMarkers.add(tencentMap.addMarker(MarkerOptions(LatLng(0.0, 0.0))).apply {
                    isClickable = true
                    isVisible = false
                    zIndex = 0f
                })
                searchIconViews.add(ImageView(binding.root.context).apply {
                    background = resources.getDrawable(R.drawable.search_result_back, null)
                })
            }

            // Restores the previous search. Each marker's tag carries its MapSite, and the icon
            // falls back to the "others" icon for unknown categories.
            if (!firstCreate)
                searchResults.forEachIndexed { index, mapSite ->
                    searchMarkers[index].apply {
                        position = mapSite.latLng
                        isVisible = true
                        tag = mapSite
                        searchIconViews[index].setImageResource(searchIconMap[mapSite.category] ?: R.drawable.search_result_others)
                        setIcon(BitmapDescriptorFactory.fromView(searchIconViews[index]))
                    }
                    searchOverlays.add(searchMarkers[index])
                }

            tencentMap.setOnMapClickListener(MapClickListener(this@MainFragment))

            tencentMap.setOnMapLongClickListener(MapLongClickListener(this@MainFragment))

            tencentMap.setOnMapPoiClickListener(MapPoiClickListener(this@MainFragment))

            tencentMap.setOnMarkerClickListener(MarkerClickHandler(this@MainFragment))

            tencentMap.setInfoWindowAdapter(MarkerInfoWindowAdapter(this@MainFragment))
            tencentMap.setOnInfoWindowClickListener(InfoWindowClickListener(this@MainFragment))



            tencentMap.uiSettings.run {
                isCompassEnabled = true
                setAllGesturesEnabled(true)
            }

            // Created empty. On recreation the route for 2 to 12 sites is requested again, because
            // the drawn line was cleared with the map.
            sitesPolyLine = tencentMap.addPolyline(PolylineOptions()).apply {
                isClickable = true
            }
            if (!firstCreate)
                if (myRouteSites.size in 2..12) {
                    val latLngs = mutableListOf<LatLng>()
                    myRouteSites.forEach {
                        latLngs.add(it.latLng)
                    }

                    mapWEBServices.requestRoute(latLngs, 1)
                }

            // Starts empty, so the next navigation fix with a destination requests a new route.
            locationPolyLine = tencentMap.addPolyline(PolylineOptions().apply { })

            tencentMap.setOnPolylineClickListener(PolylineClickListener(this@MainFragment))

            if (firstCreate) {
                // The location manager is obtained once and kept.
                tencentLocationManager = TencentLocationManager.getInstance(binding.root.context)
            }

            requireActivity().let {
                Log.d(TAG, "init viewModel")
                // Scoped to the activity, so the same view model instance is found on every pass.
                favViewModel = ViewModelProvider(it).get(FavoriteSiteViewModel::class.java)
            }
            // Bound to viewLifecycleOwner, so each view gets its own observer, which ends with
            // that view.
            favViewModel.selectedSite.observe(viewLifecycleOwner, MainSiteObserver(this@MainFragment))

            if (firstCreate)
                playSoundHelper = NumberAudioPlayer(binding.root.findViewById<ConstraintLayout>(R.id.root_layout).context)

            // Completes the compass created above. onResume registers against this manager.
            mySensor.sensorManager = mySensor.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

            // A route shared into the launching intent is imported on every view creation while
            // the intent keeps its data. Text that is not valid route JSON sends the user to the
            // favourite site list instead.
            requireActivity().intent.data?.let {
                try {
                    importRouteJson(readUriText(it))
                } catch (exception: JSONException) {
                    val directions = ActionOnlyNavDirections(R.id.fragment_main_to_fragment_favorite_site_list)
                    binding.root.findViewById<ConstraintLayout>(R.id.root_layout).findNavController().navigate(directions)
                }
            }
            firstStart = false
        }

        // Runs on every start, unlike the setup above.
        binding.root.findViewById<MapView>(R.id.my_map).onStart()
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop")
        binding.root.findViewById<MapView>(R.id.my_map).onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
    }

    /**
     * The binding may never have been inflated if no view was created, hence the check before
     * destroying the MapView.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        if (this::binding.isInitialized)
            binding.root.findViewById<MapView>(R.id.my_map).onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        Log.d(TAG, "onDetach")
    }

    /**
     * Both the stream and the reader are closed by use, also when reading throws. Characters are
     * decoded with the platform default charset.
     */
    private fun readUriText(uri: Uri): String {
        val stringBuilder = StringBuilder()
        // When the resolver returns no stream, or cannot open one (a deleted file, a revoked
        // permission), the result is empty. Every line read gets a trailing "\n".
        try {
            binding.root.findViewById<ConstraintLayout>(R.id.root_layout).context.contentResolver.openInputStream(uri)
        } catch (exception: FileNotFoundException) {
            null
        } catch (exception: SecurityException) {
            null
        }?.use { inputStream ->
            BufferedReader(InputStreamReader(inputStream)).use { reader ->
                var line: String? = reader.readLine()
                while (line != null) {
                    stringBuilder.append(line)
                    stringBuilder.append("\n")
                    line = reader.readLine()
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Looks up a view of the kept binding root by id, as the listeners do.
     */
    fun findCachedView(id: Int): View? = binding.root.findViewById(id)

    /**
     *  显示指定的面板，隐藏其它面板.
     */
    fun showPanel(view: View?) {
        // Shows the panel that is the same object as view and hides the other three. Null, or a
        // view that is not one of them, hides all four.
        val panels = listOf<ViewGroup>(
            binding.root.findViewById<LinearLayout>(R.id.layout_route_setup),
            binding.root.findViewById<ConstraintLayout>(R.id.layout_my_site_add),
            binding.root.findViewById<ConstraintLayout>(R.id.layout_map_search),
            binding.root.findViewById<RecyclerView>(R.id.rv_my_sites)
        )
        TransitionManager.beginDelayedTransition(binding.root.findViewById(R.id.root_layout), AutoTransition())
        if (view == null)
            for (i in panels.indices) {
                panels[i].visibility = View.GONE
            }
        else
            for (i in panels.indices) {
                if (panels[i] == view)
                    panels[i].visibility = View.VISIBLE
                else
                    panels[i].visibility = View.GONE
            }

        // The drag-and-delete tip shows only for the local route list and only until its action
        // has been tapped once.
        if (view == binding.root.findViewById<RecyclerView>(R.id.rv_my_sites) && !isCloudRoute) {
            if (!sharedPref.getBoolean(getString(R.string.is_known_my_route_key), false)) {
                val snackbar = Snackbar.make(binding.root.findViewById(R.id.root_layout), R.string.tips_operation_my_route_string, Snackbar.LENGTH_LONG)
                Log.d(TAG, sharedPref.getBoolean(getString(R.string.is_known_my_route_key), false).toString())
                snackbar.setAction(R.string.I_know_string,
                        object: View.OnClickListener {
                            override fun onClick(v: View?) {
                                sharedPref.edit(commit = true) {
                                    this.putBoolean(getString(R.string.is_known_my_route_key), true)
                                }
                                Log.d(TAG, sharedPref.getBoolean(getString(R.string.is_known_my_route_key), false).toString())
                            }

                        })
                snackbar.show()
            }
        }
    }

    private class OnAttachObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            Log.d("MainFragment", "onAttach Activity created")
            owner.lifecycle.removeObserver(this)
        }
    }

    /**
     * Delegate behind currentLatLng. ObservableProperty calls afterChange on every assignment,
     * equal values included.
     */
    private class CurrentLocationObserver(private val owner: Any?, initialValue: LatLng, private val fragment: MainFragment) :
            ObservableProperty<LatLng>(initialValue) {
        override fun afterChange(
                property: KProperty<*>,
                oldValue: LatLng,
                newValue: LatLng
        ) {
            Log.d("MainFragment", "currentLatLng changed")
            fragment.currentMarker.position = newValue
            fragment.currentMarker.isVisible = true
            fragment.tencentMap.animateCamera(CameraUpdateFactory.newLatLng(newValue))
            val overlays = fragment.siteOverlays
            if(!overlays.contains(fragment.currentMarker)) {
                overlays.add(fragment.currentMarker)
            }
            // Emptying the route line makes the next navigation fix request a route to the new
            // destination.
            fragment.locationPolyLine.points = ArrayList()
        }
    }
    /**
     * Delegate behind locationLatLng. Each fix shows the marker and pans the camera to it.
     */
    private class LocationMarkerObserver(private val owner: Any?, initialValue: LatLng, private val fragment: MainFragment) :
            ObservableProperty<LatLng>(initialValue) {
        override fun afterChange(
                property: KProperty<*>,
                oldValue: LatLng,
                newValue: LatLng
        ) {
            fragment.locationMarker.position = newValue
            fragment.locationMarker.isVisible = true
            fragment.tencentMap.animateCamera(CameraUpdateFactory.newLatLng(newValue))
        }
    }
    /**
     * Delegate behind isOnLocation. A change of value uses requireView and so must happen while
     * the view exists. The hiding part checks for a view and runs on every false assignment, even
     * a repeated one.
     */
    private class NavigatingStateObserver(private val owner: Any?, initialValue: Boolean, private val fragment: MainFragment) :
            ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Entering navigation plays the location-to-arrow animation and lets the compass turn
            // the camera.
            if (!oldValue && newValue) {
                fragment.requireView().findViewById<ImageButton>(R.id.btn_location)
                        .setImageResource(R.drawable.vector_animated_location_to_arrow)
                (fragment.requireView().findViewById<ImageButton>(R.id.btn_location).drawable as AnimatedVectorDrawable).start()
                fragment.mySensor.rotateCamera = true
            }
            // Leaving navigation plays the reverse animation and stops the compass from turning
            // the camera.
            if (oldValue && !newValue) {
                fragment.requireView().findViewById<ImageButton>(R.id.btn_location)
                    .setImageResource(R.drawable.vector_animated_arrow_to_location)
                (fragment.requireView().findViewById<ImageButton>(R.id.btn_location).drawable as AnimatedVectorDrawable).start()

                fragment.mySensor.rotateCamera = false
            }

            // The view may already be gone, in which case the layouts are not touched
            val navInfoLayout = fragment.view?.findViewById<ConstraintLayout>(R.id.layout_navigation_info)
            val navStepLayout = fragment.view?.findViewById<ConstraintLayout>(R.id.layout_navigation_step_info)
            val speedInfoLayout = fragment.view?.findViewById<ConstraintLayout>(R.id.layout_speed)
            val root = fragment.view?.findViewById<ConstraintLayout>(R.id.root_layout)
            if (!newValue && root != null) {
                fragment.tencentLocationManager.removeUpdates(fragment)
                TransitionManager.beginDelayedTransition(root, AutoTransition())
                navInfoLayout!!.visibility = View.GONE
                navStepLayout!!.visibility = View.GONE
                speedInfoLayout!!.visibility = View.GONE
                root.keepScreenOn = false
            }
        }
    }
    /**
     * Delegate behind isCloudRoute. It acts on a change, or on any assignment while firstCreate is
     * true, so onStart can apply the starting value.
     */
    private class CloudRouteObserver(private val owner: Any?, initialValue: Boolean, private val fragment: MainFragment) : ObservableProperty<Boolean>(initialValue){
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            Log.d("MainFragment", "isCloudRoute changes:  $newValue")
            if (fragment.firstCreate || newValue != oldValue) {
                val draggableList: RecyclerView?
                if (newValue) {
                    TransitionManager.beginDelayedTransition(fragment.requireView().findViewById(R.id.root_layout), AutoTransition())
                    fragment.requireView().findViewById<ImageButton>(R.id.btn_upload_route).visibility = View.GONE
                    draggableList = null
                } else {
                    TransitionManager.beginDelayedTransition(fragment.requireView().findViewById(R.id.root_layout), AutoTransition())
                    fragment.requireView().findViewById<ImageButton>(R.id.btn_upload_route).visibility = View.VISIBLE
                    fragment.routeKeyText = ""
                    fragment.requireView().findViewById<ImageButton>(R.id.btn_share_setup).visibility = View.GONE
                    draggableList =
                        fragment.requireView().findViewById<RecyclerView>(R.id.rv_my_sites)
                }
                // Passing null detaches the helper from any list.
                fragment.itemTouchHelper.value.attachToRecyclerView(draggableList)

                val adapter = fragment.siteAdapter
                adapter.showCloudIcon = newValue
                // Every row is redrawn so the cloud icon matches the new mode.
                adapter.notifyDataSetChanged()
            }
        }
    }
    /**
     * Playlist for the speed alert: the current_speed clip, the rounded km/h figure and then the
     * km unit clip.
     */
    private class SpeedAnnouncer(private val audioPlayer: NumberAudioPlayer, private val location: TencentLocation) : () -> Unit{
        override fun invoke() {
            audioPlayer.playResource(R.raw.current_speed)
            audioPlayer.speakNumber((location.speed * 3.6).roundToInt().toString())
            audioPlayer.playResource(R.raw.unite_km)
        }
    }
    /**
     * Playlist for the start of a step: the direction if known, the drive clip, the distance, then
     * either the action and side-road clips or, on the last step, the arrival phrase.
     */
    private class RouteInstructionSpeaker(private val player: NumberAudioPlayer, private val instruction: RouteStep, private val distance: Int, private val index:Int, private val fragment: MainFragment) : () -> Unit{
        override fun invoke() {
            val dirRawId = fragment.directionNames[instruction.dirDesc]
            if(dirRawId != null) {
                player.playResource(R.raw.toward)
                player.playResource(dirRawId)
            }
            player.playResource(R.raw.drive)
            // From 1000 m, distance is spoken in km with one decimal, e.g. 1260 becomes "1.3".
            // Shorter distances are spoken in hundreds of metres: 460 gives 4.6, which is passed
            // to roundToInt and multiplied by 100.
            if(distance > 999) {
                player.speakNumber(DecimalFormat("0.0").format(distance/1000.0).toString())
                player.playResource(R.raw.unite_km)
            }else{
                player.speakNumber(((distance/100.0).roundToInt()*100).toString())
                player.playResource(R.raw.unite_meter)
            }
            // Only steps before the last speak their turn. The last one announces arrival at the
            // destination.
            if(index < fragment.navSteps.lastIndex) {
                val actionRawId = fragment.actionRawIds[instruction.actDesc]
                if(actionRawId != null) {
                    player.playResource(R.raw.after)
                    player.playResource(actionRawId)
                }
                val sideRoadRawId = fragment.sideRoadRawIds[instruction.accessorialDesc]
                if(sideRoadRawId != null) {
                    player.playResource(sideRoadRawId)
                }
            }else{
                player.playResource(R.raw.after)
                player.playResource(R.raw.act_arrive_end)
            }
        }
    }
    /**
     * Playlist for the reminder near a step's end: the action clip and the side-road clip, each
     * only if its text is a known key.
     */
    private class ArrivalSpeaker(private val player: NumberAudioPlayer, private val instruction: RouteStep, private val fragment: MainFragment) : () -> Unit {
        override fun invoke() {
            val actionRawId = fragment.actionRawIds[instruction.actDesc]
            if(actionRawId != null) {
                player.playResource(actionRawId)
            }
            val sideRoadRawId = fragment.sideRoadRawIds[instruction.accessorialDesc]
            if(sideRoadRawId != null) {
                player.playResource(sideRoadRawId)
            }
        }
    }
    /**
     * Plays one fixed clip: 0 is the arrival clip and 1 is the off-route clip. Any other value
     * plays nothing.
     */
    private class PlayAudioAction(private val raw:Int, private val player:NumberAudioPlayer):() -> Unit{
        override fun invoke() {
            when(raw){
                0->{
                    player.playResource(R.raw.arrive_end)
                }
                1->{
                    player.playResource(R.raw.away_route)
                }
            }
        }
    }
}
