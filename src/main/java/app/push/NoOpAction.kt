/*
 * A () -> Unit that does nothing, for places that require a callback but need no action.
 */
package app.push

object NoOpAction: () -> Unit {
    override fun invoke() = Unit
}
