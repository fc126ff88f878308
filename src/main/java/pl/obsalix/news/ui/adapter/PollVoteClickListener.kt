package pl.obsalix.news.ui.adapter

import android.view.View
import android.widget.RadioGroup
import app.feed.service.FeedService
import pl.obsalix.news.backend.db.poll.DPoll
import pl.obsalix.news.view.component.PollEmbedView
import pl.pomponik.plotki.obsalix.news.R

/**
 * The vote button of a poll. The checked answer becomes the poll's answer, the vote is stored so
 * the poll shows its results from then on, and the results are shown. Without a checked answer
 * nothing happens.
 */
class PollVoteClickListener(private val pollView: PollEmbedView) : View.OnClickListener {

    override fun onClick(view: View?) {
        val checked = pollView.findViewById<RadioGroup>(R.id.answersGroup).checkedRadioButtonId
        if (checked == View.NO_ID) {
            return
        }
        val poll = pollView.poll
        // The radio buttons' ids are the answers' indices.
        poll.selectedId = checked
        poll.selectedAnswer = poll.data.answers()[checked]
        FeedService.db.addPoll(
            poll.data.pollId!!,
            System.currentTimeMillis() + DPoll.POLL_EXPIRATION_DURATION_MS
        )
        pollView.setProgressesAsAnswered(animate = true)
        pollView.styleAnsweredButtons()
        pollView.showResults()
    }
}
