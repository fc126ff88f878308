/*
 * Bridges HMS location callbacks to the app's LocationCallbackHolder: each availability change
 * becomes a LocationAvailabilityState with one flag, and each result is wrapped in
 * LocationResultData before being forwarded.
 */
package app.location.hms

import location.LocationAvailabilityState
import location.LocationCallbackHolder
import location.LocationResultData
import location.ResultCallback
import com.huawei.hms.location.LocationAvailability
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationResult

class HmsLocationCallback(
    private val callback: LocationCallbackHolder
) : LocationCallback(), ResultCallback<LocationResult, LocationAvailability> {

    override fun onLocationAvailability(availability: LocationAvailability) {
        super.onLocationAvailability(availability)

        availability.let {
            callback.onLocationAvailability(LocationAvailabilityState(it.isLocationAvailable))
        }
    }

    override fun onLocationResult(result: LocationResult) {
        super.onLocationResult(result)

        result.let {
            // Both the newest fix and the whole batch of locations in this result are passed on.
            callback.onLocationResult(LocationResultData(it.lastLocation, it.locations))
        }
    }
}
