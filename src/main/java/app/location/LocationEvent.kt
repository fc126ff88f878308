package app.location

import android.location.Location

/**
 * What [LocationPermissionManager] last learned about the device location: [state] for the
 * weather views, [status] for screens that show progress, and the detected [location].
 */
data class LocationEvent(
    val state: State,
    val status: Status = Status.NONE,
    val location: Location? = null
) {
    enum class State {
        INITIALIZED,
        DETECTED,
        DETECTION_FAILED,
        DISABLED,
        LOCALIZATION_DISABLED,
        LOCALIZATION_ENABLED,
        NO_CHANGE
    }
}

/**
 * Progress of a location request: [LOADING] while detecting, [FINE] or [COARSE] once a location
 * arrived under that permission, [NONE] when there is none.
 */
enum class Status {
    NONE,
    LOADING,
    FINE,
    COARSE
}
