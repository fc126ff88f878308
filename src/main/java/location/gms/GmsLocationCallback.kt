/*
 * Adapts GMS location callbacks to a LocationCallbackHolder: each location result is copied into a
 * LocationResultData and passed on to the holder.
 */
package location.gms

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import location.LocationAvailabilityState
import location.LocationCallbackHolder
import location.LocationResultData
import location.ResultCallback

/**
 * LocationCallbackHolder creates this for itself; GmsLocationClient registers and removes this
 * same object.
 */
class GmsLocationCallback(private val callback: LocationCallbackHolder)
    : LocationCallback(), ResultCallback<LocationResult, LocationAvailability>
{
//Public methods

    override fun onLocationResult(result: LocationResult) = with(result){
        // lastLocation is the final list element, or null when the list is empty; for example,
        // three fixes give locations[2].
        callback.onLocationResult(LocationResultData(
            if(locations.isEmpty()) null else locations[locations.size - 1],
            locations
        ))
    }

    override fun onLocationAvailability(availability: LocationAvailability) = with(availability){
        // The state is computed but not passed on to the callback holder
        val localAvailability = LocationAvailabilityState(isLocationAvailable)

    }
}
