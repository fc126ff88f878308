/*
 * Holds a nullable value; hasValue is true only when value is non-null, and EMPTY holds null.
 */
package app.util.optional

class Optional<T> {
    @JvmField
    val value: T?

    companion object {
        @JvmField
        val EMPTY: Optional<*> = Optional<Any>()
    }

    constructor(value: T?) {
        this.value = value
    }

    constructor() {
        this.value = null
    }

    fun hasValue(): Boolean {
        return value != null
    }
}
