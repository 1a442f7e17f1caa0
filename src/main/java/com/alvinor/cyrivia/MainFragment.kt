package com.alvinor.cyrivia

import android.graphics.drawable.AnimatedVectorDrawable
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.audio.numbers.NumberAudioPlayer
import app.navigation.route.RouteStep
import app.cyrivia.ui.ViewIds
import com.tencent.map.geolocation.TencentLocation
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import app.common.util.extensions.roundValue
import app.common.util.extensions.sizeOf
import java.text.DecimalFormat
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class MainFragment {
    /**
     * Removes itself after the first onCreate, so it logs exactly once per registration.
     */
    private class OnAttachObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            Log.d("MainFragment", "onAttach Activity created")
            owner.lifecycle.removeObserver(this)
        }
    }

    /**
     * Each new position moves the current marker and the camera, and clears the location polyline.
     */
    private class CurrentLocationObserver(private val owner: Any?, initialValue: LatLng, private val fragment: MainFragment) :
            ObservableProperty<LatLng>(initialValue) {
        override fun afterChange(
                property: KProperty<*>,
                oldValue: LatLng,
                newValue: LatLng
        ) {
            val lat = newValue
            val old = oldValue
            Log.d("MainFragment", "currentLatLng changed")
            fragment.currentMarker.position = lat
            fragment.currentMarker.isVisible = true
            fragment.tencentMap.animateCamera(CameraUpdateFactory.newLatLng(lat))
            val overlays = fragment.siteOverlays
            // The contains check keeps the current marker from being added to the overlays more
            // than once.
            if(!overlays.contains(fragment.currentMarker)) {
                overlays.add(fragment.currentMarker)
            }
            fragment.locationPolyLine.points = ArrayList()
        }
    }
    private class LocationMarkerObserver(private val owner: Any?, initialValue: LatLng, private val fragment: MainFragment) :
            ObservableProperty<LatLng>(initialValue) {
        override fun afterChange(
                property: KProperty<*>,
                oldValue: LatLng,
                newValue: LatLng
        ) {
            val lat = newValue
            val old = oldValue
            fragment.locationMarker.position = lat
            fragment.locationMarker.isVisible = true
            val tencentMap = fragment.tencentMap
            tencentMap.animateCamera(CameraUpdateFactory.newLatLng(lat))
        }
    }
    private class NavigatingStateObserver(private val owner: Any?, initialValue: Boolean, private val fragment: MainFragment) :
            ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            val target = newValue
            val current = oldValue
            // Icon animation and camera rotation change only on a real transition, false to true
            // or true to false.
            if (!current && target) {
                fragment.requireView().findViewById<ImageButton>(ViewIds.btn_location)
                        .setImageResource(R.drawable.vector_animated_location_to_arrow)
                (fragment.requireView().findViewById<ImageButton>(ViewIds.btn_location).drawable as AnimatedVectorDrawable).start()
                fragment.mySensor.rotateCamera = true
            }
            if (current && !target) {
                fragment.requireView().findViewById<ImageButton>(ViewIds.btn_location)
                    .setImageResource(R.drawable.vector_animated_arrow_to_location)
                (fragment.requireView().findViewById<ImageButton>(ViewIds.btn_location).drawable as AnimatedVectorDrawable).start()

                fragment.mySensor.rotateCamera = false
            }

            // The view may already be gone, in which case the layouts are not touched
            val navInfoLayout = fragment.view?.findViewById<ConstraintLayout>(ViewIds.layout_navigation_info)
            val navStepLayout = fragment.view?.findViewById<ConstraintLayout>(ViewIds.layout_navigation_step_info)
            val speedInfoLayout = fragment.view?.findViewById<ConstraintLayout>(ViewIds.layout_speed)
            val root = fragment.view?.findViewById<ConstraintLayout>(ViewIds.root_layout)
            // Unlike the icon swap, this also runs when the value is set to false again. It stops
            // location updates and hides the navigation panels whenever the view still exists.
            if (!target && root != null) {
                fragment.tencentLocationManager.removeUpdates(fragment)
                TransitionManager.beginDelayedTransition(root, AutoTransition())
                navInfoLayout!!.visibility = View.GONE
                navStepLayout!!.visibility = View.GONE
                speedInfoLayout!!.visibility = View.GONE
                root.keepScreenOn = false
            }
        }
    }
    private class CloudRouteObserver(private val owner: Any?, initialValue: Boolean, private val fragment: MainFragment) : ObservableProperty<Boolean>(initialValue){
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            val target = newValue
            val current = oldValue
            Log.d("MainFragment", "isCloudRoute changes:  $target")
            // On first creation the UI is set up even when the value is unchanged.
            if (fragment.firstCreate || target != current) {
                val visibilityContainer: RecyclerView?
                if (target) {
                    TransitionManager.beginDelayedTransition(fragment.requireView().findViewById(ViewIds.root_layout), AutoTransition())
                    fragment.requireView().findViewById<ImageButton>(ViewIds.btn_upload_route).visibility = View.GONE
                    // Passing null detaches the item touch helper, so cloud routes cannot be
                    // dragged or swiped.
                    visibilityContainer = null
                } else {
                    TransitionManager.beginDelayedTransition(fragment.requireView().findViewById(ViewIds.root_layout), AutoTransition())
                    fragment.requireView().findViewById<ImageButton>(ViewIds.btn_upload_route).visibility = View.VISIBLE
                    fragment.routeKeyText = ""
                    fragment.requireView().findViewById<ImageButton>(ViewIds.btn_share_setup).visibility = View.GONE
                    visibilityContainer =
                        fragment.requireView().findViewById<RecyclerView>(ViewIds.rv_my_sites)
                }
                fragment.itemTouchHelper.value.attachToRecyclerView(visibilityContainer)

                val adapter = fragment.siteAdapter
                adapter.showCloudIcon = target
                // Every row's icon depends on showCloudIcon, so the whole list is rebound.
                adapter.notifyDataSetChanged()
            }
        }
    }
    private class SpeedAnnouncer(private val audioPlayer: NumberAudioPlayer, private val location: TencentLocation) : () -> Unit{
        override fun invoke() {
            audioPlayer.playResource(R.raw.current_speed)
            // Multiplying by 3.6 turns metres per second into km/h, e.g. 10 m/s becomes 36.
            audioPlayer.speakNumber((location.speed * 3.6).roundValue().toString())
            audioPlayer.playResource(R.raw.unite_km)
        }
    }
    private class RouteInstructionSpeaker(private val player: NumberAudioPlayer, private val instruction: RouteStep, private val distance: Int, private val index:Int, private val fragment: MainFragment) : () -> Unit{
        override fun invoke() {
            // Direction, action and side-road clips are looked up by description; a missing entry
            // is silently skipped.
            val dirRawId = fragment.directionNames[instruction.dirDesc]
            if(dirRawId != null) {
                player.playResource(R.raw.toward)
                player.playResource(dirRawId)
            }
            player.playResource(R.raw.drive)
            // From 1000 m, distance is spoken in km with one decimal, e.g. 1260 becomes "1.3".
            // Shorter distances are spoken in hundreds of metres: 460 gives 4.6, which is passed
            // to roundValue and multiplied by 100.
            if(distance > 999) {
                player.speakNumber(DecimalFormat("0.0").format(distance/1000.0).toString())
                player.playResource(R.raw.unite_km)
            }else{
                player.speakNumber(((distance/100.0).roundValue()*100).toString())
                player.playResource(R.raw.unite_meter)
            }
            // While more steps remain, the next action is announced. Otherwise the arrival-at-end
            // clip closes the instruction.
            if(index < fragment.navSteps.sizeOf()) {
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
    private class PlayAudioAction(private val raw:Int, private val player:NumberAudioPlayer):() -> Unit{
        override fun invoke() {
            // 0 plays the arrival clip and 1 the off-route clip; any other value plays nothing.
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
