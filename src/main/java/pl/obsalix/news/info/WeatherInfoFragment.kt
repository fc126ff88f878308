/*
 * Shows a full-screen question asking whether to use the device location for weather. Declining
 * stores the answer and closes the screen at once. Accepting stores the answer and asks
 * LocationPermissionManager for access. The manager then drives the rest of the flow through this
 * fragment's listener callbacks: permission rationale, permission request, disabled-location
 * dialog, settings resolution, and finally a received location that closes the screen. Permission
 * and settings results come back through onRequestPermissionsResult and onActivityResult, which
 * pass them to the manager.
 */
package pl.obsalix.news.info

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.util.createLocationDisabledDialog
import app.util.requestLocationPermission
import app.util.requireMainActivity
import app.util.resolveLocationSettings
import app.util.showLocationPermissionsRationale
import com.google.android.material.transition.MaterialSharedAxis
import pl.obsalix.news.view.component.InfoView
import pl.obsalix.news.backend.AppPreferences
import app.info.BaseInfoFragment
import app.location.LocationEvent
import app.location.LocationPermissionManager
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import pl.pomponik.plotki.obsalix.news.R

class WeatherInfoFragment : BaseInfoFragment(), LocationPermissionManager.LocationListener,
    LocationPermissionManager.ErrorListener {
    private val root get() = requireView().findViewById<InfoView>(R.id.root)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        root.setIconWithFrame(R.drawable.ic_info_weather_icon)
        root.setTexts(R.string.info_weather_title, R.string.info_weather_desc)

        showPrimaryButton(R.string.info_weather_ok) {
            // Preferences and analytics are written before access is requested, so accepting
            // counts as an answer even if permission is later denied.
            AppPreferences.isLocalizationQuestionShowed = true
            AppPreferences.isLocalizationForWeatherEnabled = true
            AnalyticsTracker.trackEvent(AnalyticsEvent.INFO_LOCATION_OK)
            // The screen is closed once a location arrives in onLocationReceived
            LocationPermissionManager.requestLocationAccess(requireActivity(), this)
        }
        showAlternativeButton(R.string.info_weather_cancel) {
            AppPreferences.isLocalizationQuestionShowed = true
            AppPreferences.isLocalizationForWeatherEnabled = false
            AnalyticsTracker.trackEvent(AnalyticsEvent.INFO_LOCATION_CANCEL)
            closeFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The manager returns true when it consumed the result for its own request code. Only
        // results it does not claim fall through to the default handling.
        if (!LocationPermissionManager.handleActivityResult(requireActivity(), requestCode, resultCode))
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Same hand-off as onActivityResult: grant results for the manager's own request go to it,
        // and all others go to the superclass.
        if (!LocationPermissionManager.handlePermissionResult(requireActivity(), requestCode, grantResults))
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // The listener is only registered between onStart and onStop. While the fragment is
        // stopped, the manager's callbacks do not reach it, including a location that would close
        // the screen.
        LocationPermissionManager.addListener(this)
    }

    override fun onStop() {
        LocationPermissionManager.removeListener(this)
        super.onStop()
    }

    /**
     * A received location closes the screen; the event's contents are not used.
     */
    override fun onLocationReceived(event: LocationEvent) = closeFragment()

    override fun onLocationDisabled() {
        createLocationDisabledDialog(requireActivity()).show()
    }

    /**
     * The exception is passed on so the shared helper can try to resolve the device's location
     * settings.
     */
    override fun onError(exception: Exception) {
        resolveLocationSettings(exception)
    }

    override fun onPermissionRationale() = showLocationPermissionsRationale()

    override fun onPermissionRequired() = requestLocationPermission()

    private fun closeFragment() {
        requireMainActivity().closeInfoScreen()
    }

    override fun allowsSwipeBack(): Boolean = false
}
