/*
 * Base for location listeners: subclasses override the no-op hooks, while clientHolder wraps this
 * holder in an HMS or GMS platform callback, chosen once per instance during base construction.
 */
package location

import android.os.Parcelable
import app.util.chooseByImplementation
import location.gms.GmsLocationCallback
import app.location.hms.HmsLocationCallback

open class LocationCallbackHolder
{
//Public methods

    open fun onLocationResult(result: LocationResultData)
    {
        //Override in inheriting classes
    }

    open fun onLocationAvailability(state: LocationAvailabilityState)
    {
        //Override in inheriting classes
    }

//Local

    val clientHolder: ResultCallback<out Parcelable, out Parcelable> = chooseByImplementation(
        { HmsLocationCallback(this) },
        { GmsLocationCallback(this) }
                                             )
}
