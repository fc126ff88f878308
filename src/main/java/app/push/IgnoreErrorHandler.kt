/*
 * An (Exception) -> Unit that discards every exception, for callers that must supply onError.
 */
package app.push

object IgnoreErrorHandler : (Exception) -> Unit {
    override fun invoke(p1: Exception) = Unit
}
