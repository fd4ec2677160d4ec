package com.midarex.uburger.features.addresses.createaddress

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.places.AutocompleteFilter
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.material.snackbar.Snackbar
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseMvpActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import com.karumi.dexter.listener.single.CompositePermissionListener
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_map_address_chooser.*
import java.util.Locale

class MapAddressChooserActivity :
    BaseMvpActivity<MapAddressView, MapAddressPresenter>(),
    OnMapReadyCallback,
    MapAddressView {

    override val view: MapAddressView = this

    override fun injectActivity() {
        activityComponent().inject(this)
    }

    override val layout: Int = R.layout.activity_map_address_chooser

    internal var mMap: GoogleMap? = null
    private var myLocationEnabled = false

    companion object {
        const val RC_CHOOSE_ADDRESS = 39
        const val REQUEST_CHECK_SETTINGS = 33
        const val RC_PLACE_AUTOCOMPLETE_REQUEST_CODE = 1
        const val FROM_MY_ADDRESSES = "fromMyAddresses"

        /**
         * Key for the LatLng extra; a non-null value switches the screen to returning the chosen
         * address instead of creating one.
         */
        val EXTRA_LAT_LNG_INIT = "latLngInitWith"
    }

    private val locationRequest by lazy {
        LocationRequest().also {
            // This request is only used for the settings check. High accuracy with 5 s / 1 s
            // intervals asks the system to turn on location settings that can satisfy it.
            it.interval = 5000
            it.fastestInterval = 1000
            it.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    private val fusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(this) }

    /**
     * Null when the caller passes no extra; this decides whether confirm returns a result or goes
     * on to address creation.
     */
    val latLngInitializeWith by lazy { intent.getParcelableExtra<LatLng>(EXTRA_LAT_LNG_INIT) }

    internal val geocoder: Geocoder by lazy { Geocoder(this, Locale.getDefault()) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        setupLocation()
        setupViews()
    }

    private fun setupViews() {
        buttonConfirm.setOnClickListener {
            // With an initial position, the pick goes straight back to the caller. Otherwise it
            // opens CreateEditAddressActivity under RC_COMPLETE_ADDRESS_CREATION, and an OK result
            // from there is passed back in onActivityResult. Until a geocoded or searched address
            // exists, selectedAddressName is null and the tap does nothing.
            if (latLngInitializeWith != null) {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("addressName", selectedAddressName)
                        putExtra("latLng", selectedAddressLatLng)
                    })
                finish()
            } else if (selectedAddressName != null)
                // request code for creating the address
                startActivityForResult(Intent(this, CreateEditAddressActivity::class.java).apply {
                    putExtra("addressName", selectedAddressName)
                    putExtra("latLng", selectedAddressLatLng)
                }, CreateEditAddressActivity.RC_COMPLETE_ADDRESS_CREATION)

        }
        textViewNewAddress.setOnClickListener {
            // Disabled so repeated taps can't open several autocomplete screens. It is re-enabled
            // only in onResume, so if launching throws below, it stays disabled until the activity
            // resumes again.
            it.isEnabled = false
            try {
                val typeFilter = AutocompleteFilter.Builder()
                    .setCountry("QA")
                    .build()
                val intent = PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .setFilter(typeFilter)
                    .build(this)
                startActivityForResult(intent, RC_PLACE_AUTOCOMPLETE_REQUEST_CODE)
            } catch (e: GooglePlayServicesRepairableException) {
                // TODO: Handle the error.
            } catch (e: GooglePlayServicesNotAvailableException) {
                // TODO: Handle the error.
            }
        }
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * If Google Play services is not installed on the device, the user will be prompted to install
     * it inside the SupportMapFragment. This method will only be triggered once the user has
     * installed Google Play services and returned to the app.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        // The location settings may have been satisfied before the map was ready.
        googleMap?.isMyLocationEnabled = myLocationEnabled

        googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.maps_style))

        // Runs each time the camera settles. The visible centre is reverse-geocoded off the main
        // thread because Geocoder.getFromLocation blocks on a network lookup.
        mMap?.setOnCameraIdleListener {
            val bounds = mMap?.projection?.visibleRegion?.latLngBounds
            val latLng = bounds?.center
            latLng?.let {
                Observable.create(ObservableOnSubscribe<List<Address>> {
                    it.onNext(
                        geocoder.getFromLocation(
                            latLng.latitude,
                            latLng.longitude,
                            1
                        )
                    )
                }).subscribeOn(Schedulers.io())
                    .map {
                        // maxResults is 1, so the joined string holds at most one address line.
                        it.joinToString(",") {
                            it.getAddressLine(0)
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<String> {

                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(addressName: String) {
                            runOnUiThread {
                                textViewAddressName.text = addressName
                                // Uses the centre captured when this camera move ended, so the
                                // stored name and coordinates always describe the same point.
                                selectedAddressLatLng = latLng
                                selectedAddressName = addressName
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                    })
            }
        }

        if (latLngInitializeWith
                != null
        ) {
            // A caller-supplied position takes precedence over the device location.
            animateToPosition(latLngInitializeWith!!)
        } else {
            // lastLocation can be null when the device has no recent fix; the camera then keeps
            // its default position.
            fusedLocationProviderClient.lastLocation.addOnSuccessListener { lastKnownLocation ->
                lastKnownLocation?.let {
                    animateToPosition(LatLng(it.latitude, it.longitude))
                }
            }
        }

    }

    private fun animateToPosition(position: LatLng) {
        val cameraPosition = CameraPosition.Builder()
            .target(position) // Sets the center of the map
            .zoom(11f)            // Sets the zoom
            .build()
        // Before onMapReady there is no map, so the move is skipped rather than queued.
        mMap?.let { mMap ->
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }


    private fun setupLocation() {

        val snackBarPermissionListener = SnackbarOnDeniedPermissionListener.Builder
            .with(
                constraintLayout,
                R.string.location_permission_is_needed_in_order_to_detect_your_location
            )
            .withOpenSettingsButton(R.string.settings)
            .withCallback(object : Snackbar.Callback() {
                override fun onDismissed(snackbar: Snackbar?, event: Int) {
                    //Called when the snack bar is dismissed
                }

                override fun onShown(snackbar: Snackbar?) {
                    //Called when the snack bar is shown
                }
            })
            .build()

        val grantedListener = object : BasePermissionListener() {
            override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                // Location settings are checked only after the permission is granted. Enabling the
                // my-location layer without ACCESS_FINE_LOCATION throws SecurityException.
                locationSettings()
            }
        }
        val permissionListener = CompositePermissionListener(snackBarPermissionListener, grantedListener)

        Dexter.withActivity(this)
            .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            .withListener(permissionListener)
            .check()
    }

    var selectedAddressName: String? = null
    var selectedAddressLatLng: LatLng? = null

    override fun onResume() {
        super.onResume()

        // Pairs with the disable in the search link's click listener, so the search link works
        // again after returning from autocomplete.
        textViewNewAddress.isEnabled = true
    }

    private fun locationSettings() {
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        val client = LocationServices.getSettingsClient(this)
        val task = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener { locationSettingsResponse ->
            // All location settings are satisfied. The client can initialize
            // location requests here.
            myLocationEnabled = true
            mMap?.isMyLocationEnabled = true
        }

        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    exception.startResolutionForResult(
                        this,
                        REQUEST_CHECK_SETTINGS
                    )
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Ignore the error.
                }
            }
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            RC_PLACE_AUTOCOMPLETE_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {

                    val place = PlaceAutocomplete.getPlace(this, data)
                    selectedAddressName = place.name.toString()
                    selectedAddressLatLng = place.latLng
                    textViewAddressName.text = selectedAddressName
                    // Also moves the camera, which fires the idle listener and can replace the
                    // searched place name with the geocoded line for the same spot.
                    animateToPosition(selectedAddressLatLng!!)

                } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                    val status = PlaceAutocomplete.getStatus(this, data)
                    showMessage(status.statusMessage, false)
                    // TODO: Handle the error.
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // The user canceled the operation.
                }
            }


            REQUEST_CHECK_SETTINGS -> {
                if (resultCode == Activity.RESULT_OK) {
                    myLocationEnabled = true
                    mMap?.isMyLocationEnabled = true
                    return
                }
            }
            // Matches the request code used when opening CreateEditAddressActivity in setupViews;
            // the created address data is forwarded unchanged to this activity's caller.
            CreateEditAddressActivity.RC_COMPLETE_ADDRESS_CREATION -> {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                    return
                }
            }
        }

        // Reached for unhandled request codes and for non-OK results of the settings and create
        // requests.
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun showConnectionError() {
    }

    override fun showEmpty() {
    }

    override fun showError(error: String?) {
    }

    override fun showMessage(message: String?, isError: Boolean) {
    }

    override fun showProgress(show: Boolean) {
    }
}
