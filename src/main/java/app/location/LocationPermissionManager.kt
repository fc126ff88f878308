package app.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util.chooseByImplementation
import app.util.createLocationDisabledDialog
import app.util.requestLocationPermission
import app.util.showLocationPermissionsRationale
import location.LocationCallbackHolder
import location.LocationClient
import location.LocationRequestBuilder
import location.LocationResultData
import location.LocationSettings
import pl.obsalix.news.backend.AppPreferences
import timber.log.Timber
import unnamed.LocationProviderFactory

/**
 * Takes the app from "no location" to a detected device location: checks the permission, asks
 * the [ErrorListener] to request it or explain it, checks the location settings (a resolvable
 * failure goes to [ErrorListener.onError], which starts the resolution), then detects the
 * location once. Every step is published to the registered [LocationListener]s as a
 * [LocationEvent]; the last one stays available as [lastEvent].
 *
 * The helpers in app.util use these request codes: [PERMISSION_REQUEST_CODE] for the permission
 * request (requestLocationPermission) and [SETTINGS_REQUEST_CODE] for the settings resolution
 * (resolveLocationSettings); screens pass their results to [handlePermissionResult] and
 * [handleActivityResult].
 */
object LocationPermissionManager {
    const val PERMISSION_REQUEST_CODE = 1001
    const val SETTINGS_REQUEST_CODE = 1002

    // LocationSettingsStatusCodes.RESOLUTION_REQUIRED, the code both clients report for settings
    // a dialog can fix.
    private const val RESOLUTION_REQUIRED = 6

    // LocationRequest.PRIORITY_HIGH_ACCURACY on both platforms.
    private const val PRIORITY_HIGH_ACCURACY = 100

    interface LocationListener {
        /** Every published event. */
        fun onLocationEvent(event: LocationEvent) {}

        /** Only events that carry a detected location. */
        fun onLocationReceived(event: LocationEvent) {}

        /** The system location is off and the settings cannot be changed from a dialog. */
        fun onLocationDisabled() {}
    }

    interface ErrorListener {
        /** A settings failure; a resolvable one carries the dialog that fixes it. */
        fun onError(exception: Exception) {}

        /** The permission was refused before: a screen tells the user why it is needed. */
        fun onPermissionRationale() {
            (this as? Fragment)?.showLocationPermissionsRationale()
        }

        /** The permission has to be requested: a screen requests it. */
        fun onPermissionRequired() {
            (this as? Fragment)?.requestLocationPermission()
        }

        /** The system location is off and the settings cannot be changed from a dialog. */
        fun showErrorDialog() {}
    }

    private val listeners = LinkedHashSet<LocationListener>()
    private var errorListener: ErrorListener? = null

    var lastEvent: LocationEvent = LocationEvent(LocationEvent.State.INITIALIZED)
        private set

    fun addListener(listener: LocationListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: LocationListener) {
        listeners.remove(listener)
    }

    /**
     * Checks the permission and, when it is missing, asks [errorListener] to request it.
     */
    fun requestLocationAccess(activity: Activity, errorListener: ErrorListener) =
        checkPermission(activity, errorListener, true)

    /**
     * With the permission granted, detects the location. Without it, [askForPermission] decides
     * whether [errorListener] is asked to request it (or to explain it first) or the location is
     * only reported as disabled.
     */
    fun checkPermission(activity: Activity, errorListener: ErrorListener, askForPermission: Boolean) {
        this.errorListener = errorListener
        when {
            hasPermission(activity) -> checkSettings(activity)
            !askForPermission -> publish(LocationEvent(LocationEvent.State.DISABLED))
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.ACCESS_FINE_LOCATION
            ) -> errorListener.onPermissionRationale()
            else -> errorListener.onPermissionRequired()
        }
    }

    /**
     * Returns false for results of other requests.
     */
    fun handlePermissionResult(activity: Activity, requestCode: Int, grantResults: IntArray): Boolean {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return false
        }
        if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            checkSettings(activity)
        } else {
            publish(LocationEvent(LocationEvent.State.DISABLED))
        }
        return true
    }

    /**
     * Returns false for results of other requests.
     */
    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int): Boolean {
        if (requestCode != SETTINGS_REQUEST_CODE) {
            return false
        }
        if (resultCode == Activity.RESULT_OK) {
            detectLocation(activity, createRequest())
        } else {
            publish(LocationEvent(LocationEvent.State.DISABLED))
        }
        return true
    }

    fun showLocationDisabledDialog(activity: Activity) {
        createLocationDisabledDialog(activity).show()
    }

    private fun hasPermission(context: Context) =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

    private fun createClient(activity: Activity): LocationClient = chooseByImplementation(
        LocationProviderFactory(0, activity) as () -> LocationClient,
        LocationProviderFactory(1, activity) as () -> LocationClient
    )

    private fun createRequest() = LocationRequestBuilder().apply {
        priority = PRIORITY_HIGH_ACCURACY
        numUpdates = 1
    }

    private fun checkSettings(activity: Activity) {
        val request = createRequest()
        val settings: LocationSettings = LocationSettings.LocationSettingsBuilder()
            .addAllLocationRequests(listOf(request))
            .build()
        publish(LocationEvent(LocationEvent.State.INITIALIZED, Status.LOADING))
        createClient(activity).checkLocationSettings(settings, {
            detectLocation(activity, request)
        }, { code, exception ->
            if (code == RESOLUTION_REQUIRED) {
                errorListener?.onError(exception)
            } else {
                Timber.w(exception, "Location settings cannot be resolved, code %d", code)
                errorListener?.showErrorDialog()
                listeners.toList().forEach { it.onLocationDisabled() }
                publish(LocationEvent(LocationEvent.State.DISABLED))
            }
        })
    }

    /**
     * The last known location is used when there is one; otherwise one update is requested.
     */
    private fun detectLocation(activity: Activity, request: LocationRequestBuilder) {
        val client = createClient(activity)
        client.getLastLocation({ location: Location? ->
            if (location != null) {
                detected(activity, location)
            } else {
                requestUpdate(activity, client, request)
            }
        }, { exception ->
            Timber.w(exception, "Last location unavailable")
            requestUpdate(activity, client, request)
        })
    }

    private fun requestUpdate(activity: Activity, client: LocationClient, request: LocationRequestBuilder) {
        val callback = object : LocationCallbackHolder() {
            override fun onLocationResult(result: LocationResultData) {
                // The same holder removes the registration it made.
                client.removeLocationUpdates(this)
                val location = result.lastLocation ?: result.locations.lastOrNull()
                if (location != null) {
                    detected(activity, location)
                } else {
                    publish(LocationEvent(LocationEvent.State.DETECTION_FAILED))
                }
            }
        }
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
    }

    private fun detected(context: Context, location: Location) {
        AppPreferences.lastLocation = location
        val status = if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED) Status.FINE else Status.COARSE
        publish(LocationEvent(LocationEvent.State.DETECTED, status, location))
    }

    private fun publish(event: LocationEvent) {
        lastEvent = event
        // A copy, so listeners may remove themselves while being called.
        listeners.toList().forEach {
            it.onLocationEvent(event)
            if (event.location != null) {
                it.onLocationReceived(event)
            }
        }
    }
}
