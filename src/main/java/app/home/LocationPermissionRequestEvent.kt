package app.home

import app.info.events.ValueHolder

/**
 * Sent by the weather block when the user asks for weather at their location.
 */
class LocationPermissionRequestEvent : ValueHolder<Unit>(Unit)
