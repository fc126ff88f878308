package app.portal.news.ui

import app.info.events.ValueHolder

/**
 * A request from a list view to its screen, passed through the ValueListener.
 */
class UiEvent private constructor(value: String) : ValueHolder<String>(value) {
    companion object {
        /**
         * Asks the screen to request location access (the weather view's location label).
         */
        val REQUEST_LOCATION = UiEvent("REQUEST_LOCATION")
    }
}
