package app.analytics.iwa.task

import app.analytics.iwa.IwaSdk
import pl.obsalix.iwamobilesdk.traffic.ObjectType

/**
 * Tracks one page view when run; completed marks a page view that ends as soon as it is sent.
 */
class PageViewTask(
    private val completed: Boolean,
    private val pageName: String,
    private val title: String?,
    private val objectType: ObjectType?,
    private val objectId: Int?
) : Runnable {
    override fun run() = IwaSdk.trackPageView(pageName, title, objectType, objectId, completed)
}
