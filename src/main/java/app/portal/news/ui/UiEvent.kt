package app.portal.news.ui

import app.home.LocationPermissionRequestEvent
import app.info.events.ValueHolder

/**
 * A request from a list view to its screen, passed through the ValueListener.
 */
class UiEvent private constructor(value: String) : ValueHolder<String>(value) {
    companion object {
        /**
         * Asks the screen to request location access (the weather view's location label): the
         * event that the home list handles.
         */
        val REQUEST_LOCATION: ValueHolder<*> = LocationPermissionRequestEvent()
    }
}
