/*
 * Shows a Google map in the layout's map fragment and, once the map is ready, places one titled
 * marker at fixed coordinates and centers the camera there. The work happens in two steps:
 * onCreate requests the map asynchronously, and onMapReady receives it and sets it up.
 */
package com.midarex.uburger.features.detail

import android.os.Bundle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseActivity

/**
 * Shows a map with a single marker at a fixed location.
 */
class MapsSampleActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Holds the map only after onMapReady runs, so it stays null until then.
     */
    private var map: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map is not available synchronously; this registers the activity so that onMapReady
        // is called with it later.
        mapFragment.getMapAsync(this)

    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        googleMap.apply {
            // Built from the companion constants, so changing LOC_LAT and LOC_LNG moves both the
            // marker and the camera.
            val sydney = LatLng(LOC_LAT, LOC_LNG)
            addMarker(MarkerOptions().position(sydney).title("Marker in Sydney"))
            // newLatLng only recenters the camera and leaves the zoom level unchanged.
            moveCamera(CameraUpdateFactory.newLatLng(sydney))
        }
    }

    override val layout: Int = R.layout.activity_maps_sample

    companion object {
        const val LOC_LAT = 33.8900
        const val LOC_LNG = 35.5000
    }
}
