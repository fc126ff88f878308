/*
 * Shows a live special news entry as text only: after the base binding it hides the image, loader,
 * urgent marker and date, routes clicks to a SpecialNewsViewClickEvent, and indents the title's
 * first line past the prefix label. setParamLive swaps in a looping animated live dot by
 * restarting the drawable from its end callback.
 */
package pl.obsalix.news.list.type.home.newsofday.special.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.View
import app.info.events.ValueListener
import app.feed.service.FeedService
import app.news.NewsItem
import app.news.tile.NewsEntryContext
import app.news.tile.SpecialNewsViewClickEvent
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import pl.obsalix.news.view.component.AbstractNewsView
import pl.pomponik.plotki.obsalix.news.R

class SpecialLiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractNewsView(context, attrs, defStyleAttr) {
    private val titlePrefix get() = findViewById<TextView>(R.id.titlePrefix)

    override fun bindData(data: NewsItem, service: FeedService, eventListener: ValueListener?) {
        super.bindData(data, service, eventListener)

        mImageLoader.visibility = View.GONE
        mImage.visibility = View.GONE
        mParamUrgent.visibility = View.GONE
        mDate.visibility = View.GONE

        setOnClickListener {
            // A null listener makes taps do nothing.
            eventListener?.onValueChanged(SpecialNewsViewClickEvent(NewsEntryContext(data)))
        }

        titlePrefix.let {
            // Zero for both specs is MeasureSpec UNSPECIFIED, which gives the prefix its natural
            // width even before layout.
            it.measure(0, 0)
            // For example, a 40 px prefix with xxsm of 4 px gives 40 + 8 = 48 px on the first
            // line, and later lines get no indent.
            val firstLineMargin = titlePrefix.measuredWidth + (resources.getDimension(R.dimen.xxsm) * 2).toInt()
            val spannableString = SpannableString(data.title)
            spannableString.setSpan(LeadingMarginSpan.Standard(firstLineMargin, 0), 0, data.title.length, 0)
            mTitle.text = spannableString
        }
    }


    override val resId: Int get() = R.layout.special_live_view
    override fun getMarkAsSeen(): Boolean = false

    override fun setParamLive(data: NewsItem) {
        // create may return null, and the !! then throws a NullPointerException.
        animatedDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.ic_live_dot_anim)!!

        mParamLive.setImageDrawable(animatedDrawable)
        mParamLive.visibility = View.VISIBLE

        // Starts the drawable again whenever the callback fires, keeping the live dot animated
        val liveCallback = object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                (drawable as Animatable).start()
            }
        }

        this.liveCallback = liveCallback

        // The callback is registered before start so the first end is already caught.
        animatedDrawable?.run {
            this.registerAnimationCallback(liveCallback)
            this.start()
        }
    }

    override fun setImageBackgroundColor(color: Int) {
        mImage.setBackgroundColor(color)
    }
}
