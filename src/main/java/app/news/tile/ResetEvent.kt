/*
 * Unit-only event; being a class, each instance is a separate object.
 */
package app.news.tile

import app.info.events.ValueHolder

class ResetEvent : ValueHolder<Unit>(Unit)
