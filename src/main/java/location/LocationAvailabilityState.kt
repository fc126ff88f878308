package location

/**
 * Message type in streamified messages about location availability state.
 *
 * @see [com.google.android.gms.location]
 *
 * @property isLocationAvailable
 */
data class LocationAvailabilityState(
    val isLocationAvailable: Boolean,
                                     )
