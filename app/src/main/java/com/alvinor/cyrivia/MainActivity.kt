/*
 * Hosts the navigation host and picks its starting graph from the runtime permission state: if any
 * required permission is not granted it loads the authorization graph, otherwise the splash graph.
 * Below Android Q three permissions are checked, and from Q on background location is checked as
 * well. The remaining lifecycle overrides only log.
 */
package com.alvinor.cyrivia

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavInflater
import androidx.navigation.fragment.NavHostFragment

class MainActivity : AppCompatActivity() {
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var inflater: NavInflater
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("MainActivity", "Main activity onCreate")
        setContentView(R.layout.activity_main)
        Log.d("MainActivity", "intent data uri: ${intent.data}")
        // Needs setContentView first so that nav_host exists, and the cast throws if that fragment
        // is not a NavHostFragment.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        inflater = navHostFragment.navController.navInflater
        // Runs for SDK_INT below Q (API 29), e.g. 28. The first permission not granted loads
        // nav_auth and returns, so neither the second branch nor the completion log runs.
        if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT){
            for(perm in arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )){
                if(PackageManager.PERMISSION_GRANTED != checkSelfPermission(perm)){
                    navHostFragment.navController.graph = inflater.inflate(R.navigation.nav_auth)
                    return
                }
            }
            navHostFragment.navController.graph = inflater.inflate(R.navigation.nav_splash)
        }
        // Complements the branch above, so exactly one branch runs. Background location became a
        // separate runtime permission at API 29, so it joins the list here.
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT){
            for(perm in arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest
                    .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )){
                if(PackageManager.PERMISSION_GRANTED != checkSelfPermission(perm)){
                    navHostFragment.navController.graph = inflater.inflate(R.navigation.nav_auth)
                    return
                }
            }
            navHostFragment.navController.graph = inflater.inflate(R.navigation.nav_splash)
        }
        Log.d("MainActivity", "Main activity onCreate completed")
    }
    override fun onPause() {
        super.onPause()
        Log.d("MainActivity", "onPause")
    }

    override fun onResume() {
        super.onResume()
        Log.d("MainActivity", "onResume")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("MainActivity", "onDestroy")
    }

    override fun onStart() {
        super.onStart()
        Log.d("MainActivity", "onStart")
    }

    override fun onStop() {
        super.onStop()
        Log.d("MainActivity", "onStop")
    }
}
