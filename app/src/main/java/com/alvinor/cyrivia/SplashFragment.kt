/*
 * Shows a splash ad, then replaces the host's navigation graph with nav_map. onStart looks up the
 * NavHostFragment and its inflater, then fetches the ad into the splash container. The ad SDK
 * calls back through the SplashADListener methods, and most of them only log. onADDismissed, or
 * onNoAD after a two second wait, sets the graph; both read the lateinit fields, so onStart must
 * run first.
 */
package com.alvinor.cyrivia

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavInflater
import androidx.navigation.fragment.NavHostFragment
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashFragment : Fragment(), SplashADListener {
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var navInflater: NavInflater
    /**
     * Stays null until the first onStart, so the null check there fetches the ad once for each
     * fragment instance.
     */
    private var splashAd: SplashAD? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // During the first onCreateView the fragment has no view yet, so the root lookup gives
        // null and the layout is inflated with no parent; attachToRoot is false in any case.
        return inflater.inflate(R.layout.fragment_splash, view?.findViewById<ConstraintLayout>(R.id.layout_root), false)
    }


    override fun onStart() {
        super.onStart()

        // The cast throws if the nav_host container does not hold a NavHostFragment.
        navHostFragment = requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        navInflater = navHostFragment.navController.navInflater

        // 初始化 SplashAD
        val appId = "YOUR_APP_ID"
        val splashPosId = "YOUR_SPLASH_POS_ID"
        val splashContainer = requireView().findViewById<ConstraintLayout>(R.id.splash_container)

        // 拉取开屏广告, once: a later start (back from another app or from the ad) goes on with it.
        if (splashAd == null) {
            splashAd = SplashAD(requireActivity(), appId, splashPosId, this)
            splashAd!!.fetchAndShowIn(splashContainer)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun onDestroyView() {

        super.onDestroyView()

    }

    override fun onADClicked() {
        Log.d("SplashFragment", "onADClicked")
    }

    override fun onADDismissed() {
        // Setting the graph replaces the splash graph, and the controller moves to nav_map's start
        // destination.
        navHostFragment.navController.graph = navInflater.inflate(R.navigation.nav_map)
        Log.d("SplashFragment", "onADDismissed")

    }

    override fun onADExposure() {
        Log.d("SplashFragment", "onADExposure")

    }

    override fun onADLoaded(expireTimestamp: Long) {
        Log.d("SplashFragment", "onADLoaded: $expireTimestamp" )
    }

    override fun onADPresent() {
        Log.d("SplashFragment", "onADPresent")

    }

    override fun onADTick(millisUntilFinished: Long) {
        Log.d("SplashFragment", "onADTick: $millisUntilFinished" )

    }

    override fun onNoAD(error: AdError?) {
        Log.d("SplashFragment", "onNoAD: ${error?.errorMsg}")
        // With no ad, the splash layout stays up for two seconds, then makes the same graph swap
        // as onADDismissed, on the main thread and only while this fragment lives.
        lifecycleScope.launch {
            delay(2000)
            navHostFragment.navController.graph = navInflater.inflate(R.navigation.nav_map)
        }
    }

}
