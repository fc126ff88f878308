package location

import android.location.Location

/**
 * Message type in streamified messages about location updates.
 *
 * @see [com.google.android.gms.location]
 *
 * @property lastLocation
 * @property locations
 */

data class LocationResultData(
    val lastLocation: Location?,
    val locations: List<Location>,
                             )
