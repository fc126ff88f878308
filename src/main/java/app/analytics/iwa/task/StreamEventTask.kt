package app.analytics.iwa.task

import app.analytics.iwa.IwaSdk
import pl.obsalix.iwamobilesdk.traffic.StreamAction
import pl.obsalix.iwamobilesdk.traffic.StreamType

/**
 * Tracks one player step when run. position is the playback position, or null when it has none.
 */
class StreamEventTask(
    private val type: StreamType,
    private val action: StreamAction,
    private val videoNr: Int,
    private val articleNr: Int,
    private val title: String?,
    private val origin: String?,
    private val attachmentId: String?,
    private val position: Int?
) : Runnable {
    override fun run() = IwaSdk.trackStream(type, action, videoNr, articleNr, title, origin, attachmentId, position)
}
