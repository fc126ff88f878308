package app.location

import android.location.Location

/**
 * What LocationPermissionManager reports to its listeners: the state of location detection and,
 * once detected, the location.
 */
data class LocationEvent(val state: State, val location: Location? = null) {
    enum class State {
        INITIALIZED, DETECTED, DETECTION_FAILED, DISABLED, LOCALIZATION_DISABLED, LOCALIZATION_ENABLED, NO_CHANGE
    }
}
