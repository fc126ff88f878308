package app.analytics.iwa.task

import app.analytics.iwa.IwaSdk

/**
 * Tracks one event (category, action, label) when run.
 */
class EventTask(
    private val category: String,
    private val action: String,
    private val label: String?
) : Runnable {
    override fun run() = IwaSdk.trackEvent(category, action, label)
}
