package app.logging

/**
 * Crash-logging facade. An implementation may accept a call without recording anything.
 */
interface Logger2 {
    fun setCollectionEnabled(enabled: Boolean)
    fun recordException2(throwable: Throwable)
    fun log2(message : String)
}
