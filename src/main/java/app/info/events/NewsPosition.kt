package app.info.events

import android.os.Bundle

/**
 * Which news of which channel the news pager opens at.
 */
data class NewsPosition(val channelId: String, val newsId: String) {

    fun toBundle(): Bundle = Bundle().apply {
        putString("channelId", channelId)
        putString("newsId", newsId)
    }
}
