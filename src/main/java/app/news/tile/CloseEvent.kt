/*
 * A Kotlin object, so every use shares one Unit-carrying event instance.
 */
package app.news.tile

import app.info.events.ValueHolder

object CloseEvent : ValueHolder<Unit>(Unit)
