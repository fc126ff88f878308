package app.home

import app.info.events.ValueHolder

/**
 * Sent by the home feed when its news failed to load: the error view shows.
 */
class NewsLoadErrorEvent : ValueHolder<Unit>(Unit)
