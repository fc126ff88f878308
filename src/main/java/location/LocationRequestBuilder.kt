package location

import com.google.android.gms.location.LocationRequest
import com.huawei.hms.location.LocationRequest as HuaweiLocationRequest

/**
 * Carries parameters for location request created by [LocationClient]. Fields of this class closely
 * correspond to [LocationRequest]'s ones, while providing nullable semantic.
 *
 * @property priority corresponds to [LocationRequest.setPriority] and uses same range of values
 * @property numUpdates corresponds to [LocationRequest.setNumUpdates]
 */
class LocationRequestBuilder
{
//Pubic methods

    fun toLocationRequest(): LocationRequest
    {
        // Null properties are skipped, so the platform request keeps its own defaults for them.
        val locationRequest = LocationRequest.create()
        priority?.also {
            locationRequest.priority = it
        }
        numUpdates?.also {
            locationRequest.numUpdates = it
        }

        return locationRequest
    }

    // Same rule as toLocationRequest: only non-null priority and numUpdates are copied, here onto
    // the HMS request type.
    fun toHuaweiLocationRequest(): HuaweiLocationRequest
    {
        val locationRequest = HuaweiLocationRequest()
        priority?.also { locationRequest.priority = it }
        numUpdates?.also { locationRequest.numUpdates = it }

        return locationRequest
    }

//Properties

    var priority: Int? = null
    var numUpdates : Int? = null
}
