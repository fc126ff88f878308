/*
 * Wraps a NewsContentTitleView taken from its layout and forwards header data to it. Only that
 * title child gets the second content padding, not this frame. The class is open, so subclasses
 * inherit the inflation and padding done in init.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.news.client.ui.component.NewsHeaderData
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

open class NewsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.news_header_view, this, true)
        findViewById<NewsContentTitleView>(ViewIds.titleComponent).setHorizontalPadding(
            ObsalixNewsApplication.newsContentSecondPadding
        )
    }

    /**
     * The title child is looked up again on each call. Its setData builds the styled category and
     * date line.
     */
    fun setData(data: NewsHeaderData) {
        findViewById<NewsContentTitleView>(ViewIds.titleComponent).setData(data)
    }
}
