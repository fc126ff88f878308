/*
 * A news item that puts its text over the photo, reporting true from isTextOnPhoto for
 * AbstractNewsView. Bind adds a click listener that emits TextOnPhotoNewsViewClickEvent with the
 * item and the channel id. Spacing is shown or hidden by toggling the Space view found through a
 * lazily filled id-to-view cache.
 */
package pl.obsalix.news.view.component.listitem

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Space
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.info.events.ValueListener
import app.feed.service.FeedService
import app.news.NewsItem
import app.news.tile.NewsEntryContext as ActionData
import app.news.tile.TextOnPhotoNewsViewClickEvent
import pl.obsalix.news.view.component.AbstractNewsView
import pl.pomponik.plotki.obsalix.news.R

class TextOnPhotoNewsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AbstractNewsView(context, attrs, defStyleAttr) {

    /**
     * Created on the first getCachedView call and keyed by view id.
     */
    private var viewsById: HashMap<Int, View>? = null

    override fun isTextOnPhoto(): Boolean = true

    override fun bind(
            data: NewsItem,
            service: FeedService,
            updateInfo: ValueListener?
    ) {
        super.bind(data, service, updateInfo)
        setOnClickListener {
            updateInfo?.onValueChanged(
                TextOnPhotoNewsViewClickEvent(ActionData(data, channelId))
            )
        }
    }

    override fun setSpacingVisible(visible: Boolean) {
        (getCachedView(ViewIds.appPadding) as Space)
                .visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun getCachedView(id: Int): View? {
        if (viewsById == null) {
            viewsById = HashMap()
        }
        // A null lookup result is not kept as an entry, so a missing id is searched again on the
        // next call.
        return viewsById!!.getOrPut(id) { this.findViewById(id) }
    }

    override val resId: Int
        get() = R.layout.text_on_photo_news_view
}
