/*
 * Shows a poll: a question, one radio button and one result bar per answer, a vote button, and a
 * vote counter. setData rebuilds the answers, then chooses a mode from the local database. If a
 * record for the poll id exists, results are shown without animation; otherwise the vote button is
 * shown with a PollVoteClickListener. radioButtons and progressViews match poll.data.answers() by
 * index, and the poll state keeps the selected radio id across detach and rebinding.
 */
package pl.obsalix.news.view.component

import android.animation.ObjectAnimator
import app.util.setHorizontalPadding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.roundToInt
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.feed.service.FeedService
import app.analytics.db.poll.DPollEntityInfo
import pl.obsalix.news.ui.adapter.PollVoteClickListener
import app.article.embed.item.Poll as PollEmbedState
import pl.pomponik.plotki.obsalix.news.R

class PollEmbedView : FrameLayout {
  constructor(context: Context) : super(context, null) {
    initView()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    initView()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context, attrs, defStyleAttr
  ) {
    initView()
  }

  /**
   * Set by setData. showResults, setProgressesAsAnswered and onDetachedFromWindow all read it, so
   * setData must run before any of them.
   */
  lateinit var poll: PollEmbedState
  private val radioButtons = mutableListOf<AppCompatRadioButton>()
  private val progressViews = mutableListOf<View>()

  fun initView() {
    LayoutInflater.from(context).inflate(R.layout.poll_embed_view, this, true)
    findViewById<ConstraintLayout>(ViewIds.root).setHorizontalPadding(
      ObsalixNewsApplication.newsContentThirdPadding
    )
  }

  fun setData(poll: PollEmbedState) {
    this.poll = poll
    findViewById<RadioGroup>(ViewIds.answersGroup).apply {
      // Clearing the group and both lists first lets the view be rebound to another poll with no
      // answers left over.
      clearCheck()
      removeAllViews()
      radioButtons.clear()
      progressViews.clear()

      this@PollEmbedView.findViewById<ObsalixTextView>(ViewIds.question).text = poll.data.question!!

      val inflater = LayoutInflater.from(this@PollEmbedView.context)
      for ((index, answer) in poll.data.answers().withIndex()) {
        (inflater.inflate(
          R.layout.poll_radio_answer_view,
          this,
          false
        ) as AppCompatRadioButton).apply {
          // The radio id is the answer index, so poll.selectedId and checkedRadioButtonId both
          // point to answers by position.
          id = index
          text = answer.title
          addView(this)
          radioButtons.add(this)
        }

        inflater.inflate(R.layout.poll_progress_answer_view, this, false).apply {
          // Each result bar goes into the group right after its radio button and stays invisible
          // until results are shown.
          visibility = View.INVISIBLE
          addView(this)
          progressViews.add(this)
        }
      }
    }

    val dPoll = FeedService.db.pollBox.query().equal(
      DPollEntityInfo.pollIdProperty,
      poll.data.pollId!!, io.objectbox.query.QueryBuilder.StringOrder.CASE_SENSITIVE
    ).build().findFirst()
    // A stored poll means the user has already voted
    if (dPoll != null) {
      setProgressesAsAnswered(animate = false)
      styleAnsweredButtons()
      showResults()
    } else {
      findViewById<ObsalixButton>(ViewIds.vote).apply {
        visibility = View.VISIBLE

        this@PollEmbedView.findViewById<ObsalixTextView>(ViewIds.allVotes).apply {
          visibility = View.GONE
        }

        // Restores the selection saved in onDetachedFromWindow.
        this@PollEmbedView.findViewById<RadioGroup>(ViewIds.answersGroup).check(poll.selectedId)

        setOnClickListener(PollVoteClickListener(this@PollEmbedView))
      }
    }
  }

  fun showResults() {
    findViewById<ObsalixButton>(ViewIds.vote).visibility = GONE
    findViewById<ObsalixTextView>(ViewIds.allVotes).apply {
      visibility = View.VISIBLE
      text = "Głosów: ${poll.voteCount}"
    }
  }

  fun styleAnsweredButtons() {
    radioButtons.forEach { button ->
      button.setPadding(0, button.paddingTop, button.paddingRight, button.paddingBottom)
      button.setButtonDrawable(null)
      button.isClickable = false
    }
  }

  fun setProgressesAsAnswered(animate: Boolean) {
    // poll.voteCount serves as the total here and in the counter shown by showResults.
    val totalAnswers = poll.voteCount
    progressViews.forEachIndexed { index, view ->
      view.visibility = View.VISIBLE

      val answer = poll.data.answers()[index]
      val selectedAnsweredAlready = poll.selectedAnswer == answer
      // The selected answer gets one extra vote on top of its stored count. For example, 3 votes
      // out of a total of 12 shows 25% and fills the bar to 3 of a max of 12. A total of 0 shows
      // 0% with no division.
      val votes = answer.votes + if (selectedAnsweredAlready) 1 else 0
      view.findViewById<ObsalixTextView>(ViewIds.percentage).text =
        "${if (totalAnswers == 0) 0 else (votes.toFloat() / totalAnswers * 100f).roundToInt()}%"

      view.findViewById<ProgressBar>(ViewIds.progress).max = totalAnswers

      if (animate) {
        ObjectAnimator.ofInt(
          view.findViewById<ProgressBar>(ViewIds.progress),
          "progress",
          0,
          votes
        ).apply {
          // Animates the bar from 0 to the vote count over 1000 ms, slowing down toward the end.
          duration = 1000
          interpolator = DecelerateInterpolator()
          start()
        }
      } else {
        view.findViewById<ProgressBar>(ViewIds.progress).apply {
          progress = votes
        }
      }
    }
  }

  public override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Saving the checked id here lets setData restore a choice that was not yet voted on when the
    // view is bound again.
    poll.selectedId = findViewById<RadioGroup>(ViewIds.answersGroup).checkedRadioButtonId
  }
}
