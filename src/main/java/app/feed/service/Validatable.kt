package app.feed.service

/**
 * A model that checks itself after parsing.
 */
interface Validatable {
    /**
     * Null means valid; otherwise the reason why the object is rejected.
     */
    fun processAndValidate(): String?
}
