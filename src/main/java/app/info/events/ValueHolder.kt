package app.info.events

/**
 * Abstract, so each event type subclasses it with its own value type.
 */
abstract class ValueHolder<T>(val value: T)
