package app.home

import app.info.events.ValueHolder

/**
 * Sent by the home feed when its news loaded: the list shows, the error goes.
 */
class NewsLoadedEvent : ValueHolder<Unit>(Unit)
