/*
 * Wraps a no-argument lambda as a Runnable so it can be posted or scheduled.
 */
package app.ui.util

class CallbackRunnable(val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
