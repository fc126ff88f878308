package app.article.embed.item

import app.news.feed.service.api.model.news.content.embed.poll.APollEmbed as PollEmbed
import pl.obsalix.news.backend.api.pojo.news.content.embed.poll.APollAnswer

data class Poll(val data: PollEmbed,
                var selectedId: Int = 0
                ) {
    var selectedAnswer: APollAnswer? = null

    /**
     * The vote total, 0 when unknown, plus one once selectedAnswer is set; 10 votes give 11.
     */
    val selectedIndex: Int
        get() {
            val fakeSum = 0
            val sum = data.totalVotes ?: fakeSum
            return if (selectedAnswer == null) sum
            else (sum + 1)
        }
}
