/*
 * Wraps either platform's location settings request behind one type through LocationRequestBase;
 * the nested builder wraps the matching platform builder, gathers location requests and produces a
 * LocationSettings for whichever platform chooseByImplementation picks.
 */
package location

import app.util.chooseByImplementation
import base.LocationRequestBase
import com.google.android.gms.location.LocationSettingsRequest as GoogleLocationSettingsRequest
import com.huawei.hms.location.LocationSettingsRequest as HuaweiLocationSettingsRequest

/**
 * The GMS client casts instance to its own request type, so a settings object must wrap the
 * request of the running platform.
 */
class LocationSettings : LocationRequestBase
{
//Construction

    constructor(request: GoogleLocationSettingsRequest) : super(request)
    constructor(request: HuaweiLocationSettingsRequest) : super(request)

//Builder

    class LocationSettingsBuilder : LocationRequestBase
    {
        // The default constructor creates a fresh platform builder, so callers can start without
        // touching any platform type.
        constructor() : super(chooseByImplementation(
            { HuaweiLocationSettingsRequest.Builder() },
            { GoogleLocationSettingsRequest.Builder() }
            ))
        constructor(builder: HuaweiLocationSettingsRequest.Builder) : super(builder)
        constructor(builder: GoogleLocationSettingsRequest.Builder) : super(builder)

        // Both platforms' bodies are the lambdas in unnamed (LocationRequestsAdder,
        // LocationSettingsFactory); id 0 is HMS, id 1 GMS.
        fun addAllLocationRequests(requests: Collection<LocationRequestBuilder>): LocationSettingsBuilder =
            chooseByImplementation(
                unnamed.LocationRequestsAdder(0, this, requests) as () -> LocationSettingsBuilder,
                unnamed.LocationRequestsAdder(1, this, requests) as () -> LocationSettingsBuilder
            )

        // Dispatches like addAllLocationRequests, handing this builder to the chosen factory,
        // which wraps its platform request in LocationSettings.
        fun build(): LocationSettings = chooseByImplementation(
            unnamed.LocationSettingsFactory(0, this) as () -> LocationSettings,
            unnamed.LocationSettingsFactory(1, this) as () -> LocationSettings
        )
    }
}
