package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.feed.service.FeedService
import app.info.events.ValueListener
import app.news.NewsItem
import com.facebook.shimmer.ShimmerFrameLayout
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.backend.api.pojo.news.NewsParamType
import pl.obsalix.news.view.component.image.AttachmentImageView
import pl.pomponik.plotki.obsalix.news.R

/**
 * Base of the news tiles of the lists. The subclass names its layout in [resId]; the layout holds
 * the image (`image` inside the shimmer `imageLoader`), `title`, `date`, optionally `category`,
 * and the `paramUrgent` / `paramLive` markers. [bind] fills them from a [NewsItem].
 */
abstract class AbstractNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract val resId: Int

    private var mChannelId: String? = null
    val channelId: String? get() = mChannelId

    /** The news bound last; a tap marks it as seen (see [getMarkAsSeen]). */
    private var boundNews: NewsItem? = null

    protected val mImage: AttachmentImageView get() = findViewById(R.id.image)
    protected val mImageLoader: ShimmerFrameLayout get() = findViewById(R.id.imageLoader)
    protected val mTitle: TextView get() = findViewById(R.id.title)
    protected val mDate: TextView get() = findViewById(R.id.date)
    protected val mCategory: TextView? get() = findViewById(R.id.category)
    protected val mParamUrgent: View get() = findViewById(R.id.paramUrgent)
    protected val mParamLive: ImageView get() = findViewById(R.id.paramLive)

    protected var animatedDrawable: AnimatedVectorDrawableCompat? = null
    protected var liveCallback: Animatable2Compat.AnimationCallback? = null

    var topVisible: Boolean = true
        set(value) {
            field = value
            setTopSpacing(value)
        }

    var bottomVisible: Boolean = true
        set(value) {
            field = value
            setBottomSpacing(value)
        }

    init {
        LayoutInflater.from(context).inflate(resId, this, true)
    }

    fun setChannelId(channelId: String?) {
        mChannelId = channelId
    }

    /** Set while [bind] runs, so that a direct [bindData] call goes through [bind] first. */
    private var binding = false

    /**
     * Either form binds the whole tile: subclasses that override [bind] (and set their click
     * listener there) and those that override [bindData] are reached through both.
     */
    open fun bind(data: NewsItem, service: FeedService, updateInfo: ValueListener?) {
        binding = true
        bindData(data, service, updateInfo)
        binding = false
    }

    open fun bindData(data: NewsItem, service: FeedService, eventListener: ValueListener?) {
        if (!binding) return bind(data, service, eventListener)
        boundNews = data
        mTitle.text = data.title
        mDate.text = data.dateLabel ?: ""
        mCategory?.let {
            it.text = data.serviceName ?: ""
            it.visibility = if (data.serviceName.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        mParamUrgent.visibility = if (data.paramType == NewsParamType.URGENT) View.VISIBLE else View.GONE
        stopLiveAnimation()
        mParamLive.visibility = View.GONE
        if (data.paramType == NewsParamType.LIVE || data.paramType == NewsParamType.IN_PROGRESS) {
            setParamLive(data)
        }

        val url = data.imgUrl
        if (url.isNullOrBlank()) {
            mImageLoader.hideShimmer()
            mImage.setImageDrawable(null)
        } else {
            mImageLoader.showShimmer(true)
            mImage.setImageUrl(url) { mImageLoader.hideShimmer() }
        }
    }

    /** Shows the live marker; subclasses may animate it. */
    open fun setParamLive(data: NewsItem) {
        mParamLive.visibility = View.VISIBLE
    }

    private fun stopLiveAnimation() {
        animatedDrawable?.let { drawable ->
            liveCallback?.let { drawable.unregisterAnimationCallback(it) }
            drawable.stop()
        }
        animatedDrawable = null
        liveCallback = null
    }

    open fun isTextOnPhoto(): Boolean = false

    open fun isSpecialSingle(): Boolean = false

    /** Whether a tap on this tile stores its news as seen. */
    open fun getMarkAsSeen(): Boolean = true

    open fun setImageBackgroundColor(color: Int) {
        mImageLoader.setBackgroundColor(color)
    }

    open fun setHorizontalBarVisible(visible: Boolean) {
        findViewById<View>(R.id.horizontalBar)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    open fun setSpacingVisible(visible: Boolean) {
        setTopSpacing(visible)
        setBottomSpacing(visible)
    }

    open fun setTopSpacing(visible: Boolean) {
        setPadding(paddingLeft, if (visible) ObsalixNewsApplication.appPadding else 0, paddingRight, paddingBottom)
    }

    open fun setBottomSpacing(visible: Boolean) {
        setPadding(paddingLeft, paddingTop, paddingRight, if (visible) ObsalixNewsApplication.appPadding else 0)
    }

    fun applyBottomAppPadding(apply: Boolean) {
        setBottomSpacing(apply)
    }

    override fun performClick(): Boolean {
        if (getMarkAsSeen()) {
            boundNews?.let { FeedService.markNewsSeen(it.linkDesktop) }
        }
        return super.performClick()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLiveAnimation()
    }
}
