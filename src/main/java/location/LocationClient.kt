package location

import android.location.Location
import android.os.Looper

/**
 * Common interface used for accessing location services. It is responsible for supporting both GMS
 * and HMS specific platform APIs and encapsulating all differences beneath.
 *
 */
interface LocationClient
{
//Public methods

    /**
     * [onError] callback provides precise info.
     */
    fun checkLocationSettings(
        locationSettingsRequest: LocationSettings,
        onSuccess: () -> Unit,
        onError: (Int, Exception) -> Unit
                             )

    // onSuccess receives null when no last location exists.
    fun getLastLocation(
        onSuccess: (Location?) -> Unit,
        onError: (Exception) -> Unit
                       )

    // Results reach callback.onLocationResult on the given looper until removeLocationUpdates is
    // called with the same holder.
    fun requestLocationUpdates(
        request: LocationRequestBuilder,
        callback: LocationCallbackHolder,
        looper: Looper
            )

    /**
     * On GMS version, instance of callback used here must be equal to instance passed to
     * [requestLocationUpdates].
     */
    fun removeLocationUpdates(callback: LocationCallbackHolder)
}
