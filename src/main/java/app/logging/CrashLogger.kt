/*
 * Common interface both crash backends implement: collection toggle, exception recording and
 * message logging.
 */
package app.logging

interface CrashLogger {
    fun setCollectionEnabled(enabled: Boolean)
    fun recordException(throwable: Throwable)
    fun log(message : String)
}
