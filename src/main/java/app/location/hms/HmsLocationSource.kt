/*
 * Implements the app's LocationClient on top of the HMS location kit: the fused provider client
 * serves location updates and the last location, and the settings client serves settings checks.
 * Each call forwards to HMS. Task-based calls also attach a success and a failure listener that
 * turn the HMS task outcome into the plain Kotlin callbacks the caller gave. A settings failure is
 * first reduced to an integer code and, when resolvable, wrapped in HMSResolvableApiException.
 * Both clients are created once in init and reused for every call.
 */
package app.location.hms

import android.app.Activity
import android.content.Context
import android.location.Location
import android.os.Looper
import location.LocationCallbackHolder
import location.LocationClient
import location.LocationRequestBuilder
import location.LocationSettings
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.common.ApiException
import com.huawei.hms.common.ResolvableApiException
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.LocationSettingsRequest
import com.huawei.hms.location.LocationSettingsResponse
import com.huawei.hms.location.SettingsClient
import pl.obsalix.msb.location.hms.HMSResolvableApiException

class HmsLocationSource(context: Context) : LocationClient {

    private val fusedClient: FusedLocationProviderClient
    private val settingsClient: SettingsClient

    init {
        if (context is Activity) {
            fusedClient = LocationServices.getFusedLocationProviderClient(context)
            settingsClient = LocationServices.getSettingsClient(context)
        } else {
            fusedClient = LocationServices.getFusedLocationProviderClient(context)
            settingsClient = LocationServices.getSettingsClient(context)
        }
    }

    override fun checkLocationSettings(
        locationSettingsRequest: LocationSettings,
        onSuccess: () -> Unit,
        onError: (Int, Exception) -> Unit
    ) {
        // instance must hold an HMS LocationSettingsRequest, or this cast throws
        // ClassCastException.
        settingsClient
            .checkLocationSettings(locationSettingsRequest.instance as LocationSettingsRequest)
            .apply {
                addOnSuccessListener(SettingsSuccessListener(onSuccess))
                // The failure listener also gets onSuccess, because one failure status is treated
                // as a passed check.
                addOnFailureListener(SettingsFailureListener(onSuccess, onError))
            }
    }

    override fun requestLocationUpdates(request: LocationRequestBuilder, callback: LocationCallbackHolder, looper: Looper) {
        // clientHolder must be an HMS LocationCallback, such as HmsLocationCallback, or the cast
        // throws ClassCastException; updates arrive on the given looper.
        fusedClient.requestLocationUpdates(
            request.toHuaweiLocationRequest(),
            callback.clientHolder as LocationCallback,
            looper
        )
    }

    override fun removeLocationUpdates(callback: LocationCallbackHolder) {
        // Uses the same clientHolder cast as requestLocationUpdates, so the holder passed here
        // should be the one registered there.
        fusedClient.removeLocationUpdates(callback.clientHolder as LocationCallback)
    }

    override fun getLastLocation(onSuccess: (Location?) -> Unit, onError: (Exception) -> Unit) {
        fusedClient.lastLocation
            .apply {
                addOnSuccessListener(LastLocationSuccessListener(onSuccess))
                addOnFailureListener(LastLocationFailureListener(onError))
            }
    }

    class SettingsSuccessListener<TResult>(
        private val onSuccessAction: () -> Unit
    ) : OnSuccessListener<TResult> {
        override fun onSuccess(result: TResult) {
            result as LocationSettingsResponse

            onSuccessAction()
        }
    }

    class SettingsFailureListener(
        private val onSuccessAction: () -> Unit,
        private val onError: (Int, Exception) -> Unit
    ) : OnFailureListener {
        override fun onFailure(e: Exception) {
            // A failure that is not an ApiException makes this cast throw instead of reaching
            // onError.
            val statusCode = (e as ApiException).statusCode
            // Status 10803 counts as success; other codes are reported as 6, 8502 or -1
            when (statusCode) {
                10803 -> onSuccessAction()
                else -> {
                    // Example: status 8502 gives errorCode 8502, while an unlisted status such as
                    // 16 gives -1; the exception is still passed along in both cases.
                    val errorCode = when (statusCode) {
                        6 -> 6
                        8502 -> 8502
                        else -> -1
                    }
                    // Resolvable failures are wrapped in HMSResolvableApiException, so callers
                    // receive that type instead of the HMS one; other exceptions pass through
                    // unchanged.
                    val exceptionForTask = if (e is ResolvableApiException) {
                        HMSResolvableApiException(e)
                    } else {
                        e
                    }
                    onError(errorCode, exceptionForTask)
                }
            }
        }
    }

    class LastLocationSuccessListener<TResult>(
        private val onLocation: (Location?) -> Unit
    ) : OnSuccessListener<TResult> {
        override fun onSuccess(result: TResult) {
            // No last location gives null, which is passed on as on GMS for the caller to check.
            onLocation(result as Location?)
        }
    }

    class LastLocationFailureListener(
        private val onError: (Exception) -> Unit
    ) : OnFailureListener {
        override fun onFailure(e: Exception) {
            // Any failure of the last-location task is forwarded unchanged, with no status mapping
            // like the settings path has.
            onError(e)
        }
    }
}
