/*
 * Implements LocationClient on Google Play services: settings checks go to the settings client and
 * location calls to the fused provider, with results handed to caller lambdas through small
 * listener classes. Settings failures become a status code plus an exception, with resolvable ones
 * wrapped. Update requests turn the builder into a GMS LocationRequest and register the holder's
 * platform callback.
 */
package location.gms

import android.app.Activity
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes as GmsLocationSettingsStatusCodes
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import location.LocationCallbackHolder
import location.LocationClient
import location.LocationRequestBuilder
import location.LocationSettings
import pl.obsalix.msb.location.gms.GMSResolvableApiException

/**
 * The context is used only by the property initializers below and is not kept.
 */
class GmsLocationClient(context: Context) : LocationClient
{
//Public methods

    override fun checkLocationSettings(
        locationSettingsRequest: LocationSettings,
        onSuccess: () -> Unit,
        onError: (Int, Exception) -> Unit
                                     )
    {
        // The cast needs a LocationSettings built around a GMS request; one wrapping an HMS
        // request throws ClassCastException here.
        settingsClient.checkLocationSettings(locationSettingsRequest.instance as LocationSettingsRequest)
            .addOnSuccessListener(SuccessCallbackListener(onSuccess))
            .addOnFailureListener(FailureCallbackListener(onError))
    }

    override fun getLastLocation(
        onSuccess: (Location?) -> Unit,
        onError: (Exception) -> Unit
                                )
    {
        // Success may deliver null when no location is known; failures reach onError unchanged.
        fusedClient.lastLocation
            .addOnSuccessListener(LocationSuccessListener(onSuccess))
            .addOnFailureListener(LocationFailureListener(onError))
    }

    override fun requestLocationUpdates(
        request: LocationRequestBuilder,
        callback: LocationCallbackHolder,
        looper: Looper
                                       )
    {
        // clientHolder is cast to LocationCallback, so the holder must have chosen the GMS
        // callback.
        fusedClient.requestLocationUpdates(
            request.toLocationRequest(),
            callback.clientHolder as LocationCallback,
            looper
        )
    }

    override fun removeLocationUpdates(callback: LocationCallbackHolder)
    {
        // A holder's clientHolder is fixed when it is built, so passing the same holder yields the
        // callback that was registered.
        fusedClient.removeLocationUpdates(callback.clientHolder as LocationCallback)
    }

//Private properties and objects

    private val fusedClient = if(context is Activity) LocationServices.getFusedLocationProviderClient(
        context
                                                                                                     )
    else LocationServices.getFusedLocationProviderClient(context)

    private val settingsClient = if(context is Activity) LocationServices.getSettingsClient(context)
    else LocationServices.getSettingsClient(context)

    // Ignores the settings response and only signals success.
    class SuccessCallbackListener(private val callback: () -> Unit) : OnSuccessListener<LocationSettingsResponse>
    {
        override fun onSuccess(response: LocationSettingsResponse?)
        {
            callback()
        }
    }

    class FailureCallbackListener(private val onError: (Int, Exception) -> Unit)
        : OnFailureListener
    {
        override fun onFailure(exception: Exception)
        {
            // Codes other than the two handled below leave -1, so the caller gets -1 with the
            // original exception.
            var apiStatusCode = -1
            // Requires the failure to be an ApiException, as the cast throws otherwise before
            // onError runs.
            when((exception as ApiException).statusCode)
            {
                // Reported under the settings-specific constant so callers compare against
                // LocationSettingsStatusCodes.
                CommonStatusCodes.RESOLUTION_REQUIRED ->
                {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    apiStatusCode = GmsLocationSettingsStatusCodes.RESOLUTION_REQUIRED
                }
                // The exception's own code is passed through unchanged.
                GmsLocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE ->
                {
                    // Location settings are not satisfied and cannot be fixed
                    // by showing a dialog.
                    apiStatusCode = exception.statusCode
                }
            }
            // Only resolvable failures are wrapped; all others are forwarded as the same object.
            val realException = if(exception is ResolvableApiException)
            {
                GMSResolvableApiException(exception)
            }
            else exception
            onError(apiStatusCode, realException)
        }
    }

    class LocationSuccessListener(private val callback: (Location?) -> Unit)
        : OnSuccessListener<Location>
    {
        /**
         * A null location is handed on to the callback, which takes a nullable Location.
         */
        override fun onSuccess(location: Location?)
        {
            // The last location may be null; the callback checks it
            callback(location)
        }
    }

    // Forwards any getLastLocation failure to onError without conversion.
    class LocationFailureListener(private val callback: (Exception) -> Unit)
        : OnFailureListener
    {
        override fun onFailure(ex: Exception)
        {
            callback(ex)
        }
    }
}
