package app.article.embed.item

import app.news.feed.service.api.model.news.content.embed.poll.APollEmbed as PollEmbed
import pl.obsalix.news.backend.api.pojo.news.content.embed.poll.APollAnswer

/**
 * Pairs poll data with the user's local selection.
 */
data class Poll(val data: PollEmbed,
                var selectedId: Int = 0
                ) {
    var selectedAnswer: APollAnswer? = null

    /**
     * Adds one to the server total, with null counted as 0, once an answer is selected. For
     * example, 10 votes plus a selection gives 11.
     */
    val voteCount: Int
        get() {
            val sum = data.totalVotes ?: 0
            return if (selectedAnswer == null) sum
            else (sum + 1)
        }
}
