/*
 * Shows the authorization screen and, after a multiple-permission request returns, replaces the
 * activity's navigation graph with the splash graph. onStart finds the activity's nav host, caches
 * its inflater and wires the two policy links and the two buttons. The launcher callback reads
 * those cached fields, so onStart must have run before a result arrives. A foreground flag,
 * cleared on pause, decides whether a view is inflated and whether listeners are bound.
 */
package com.alvinor.cyrivia

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.NavInflater
import androidx.navigation.fragment.NavHostFragment
import unnamed.AuthClickListener
import unnamed.AuthNavListener

class AuthFragment : Fragment() {
    private lateinit var rootView: View
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var inflater: NavInflater
    /**
     * Starts true and is only cleared in onPause, never set back, so after the first pause
     * onCreateView returns the earlier rootView and onStart binds no listeners.
     */
    private var isInForeground = true
    /**
     * Registered as a field initializer so that registration happens before the fragment is
     * created, as the Activity Result API requires.
     */
    val permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { perms ->
                for ((perm, isGranted) in perms) {
                    // Any denied entry finishes the host activity, and the graph swap below still
                    // follows the loop.
                    if (!isGranted) {
                        requireActivity().finish()
                    }
                }
                navHostFragment.navController.graph = inflater.inflate(R.navigation.nav_splash)
            }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if(isInForeground) {
            // The fragment view does not exist yet here, so the parent resolves to null
            rootView = inflater.inflate(R.layout.fragment_authorization, view?.findViewById<ScrollView>(R.id.sv_root), false)!!
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        navHostFragment = requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        inflater = navHostFragment.navController.navInflater
        if(isInForeground) {
            requireView().findViewById<TextView>(R.id.tv_private_policy).apply {
                setOnClickListener(AuthNavListener.privateListener)
            }
            requireView().findViewById<TextView>(R.id.tv_service_policy).apply {
                setOnClickListener(AuthNavListener.serviceListener)
            }
            requireView().findViewById<Button>(R.id.btn_authorize).apply {
                // The first argument, 0 here and 1 for deny, is the only difference between the
                // two click listeners.
                setOnClickListener(AuthClickListener(0, this@AuthFragment))
            }
            requireView().findViewById<TextView>(R.id.btn_deny).apply {
                setOnClickListener(AuthClickListener(1, this@AuthFragment))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("AuthFragment", "onCreate")
    }

    override fun onPause() {
        super.onPause()
        isInForeground = false
    }
}
