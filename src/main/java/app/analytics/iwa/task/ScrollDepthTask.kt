package app.analytics.iwa.task

import app.analytics.iwa.IwaSdk

/**
 * Reports the scroll depth of the open page view when run: scroll position, content height and
 * frame height, in pixels.
 */
class ScrollDepthTask(
    private val scrollY: Int,
    private val scrollHeight: Int,
    private val frameHeight: Int
) : Runnable {
    override fun run() = IwaSdk.sendEndPageView(scrollY.toFloat(), scrollHeight.toFloat(), frameHeight.toFloat(), false)
}
