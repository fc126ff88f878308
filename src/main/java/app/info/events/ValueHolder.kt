package app.info.events

/**
 * Abstract, so each event type subclasses it with its own value type.
 */
abstract class ValueHolder<T>(val value: T) {
    /**
     * The held value under the name some events give it.
     */
    open val item: T
        get() = value
}
