package app.home

import app.info.events.ValueHolder

/**
 * Sent by the home feed when its loader can go, whatever the outcome.
 */
class HideLoaderEvent : ValueHolder<Unit>(Unit)
