package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.news.home.ViewIds
import app.news.home.data.model.NewsHeaderData
import common.android.ui.UiUtils
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

open class NewsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.news_header_view, this, true)
        // The padding goes on the title component, not on this view, so other children of the
        // layout are not padded by it.
        UiUtils.setHorizontalPadding(
            findViewById<NewsContentTitleView>(ViewIds.titleComponent),
            ObsalixNewsApplication.newsContentSecondPadding
        )
    }

    /**
     * Delegates to the title component; this header holds no data of its own.
     */
    fun setData(data: NewsHeaderData) {
        findViewById<NewsContentTitleView>(ViewIds.titleComponent).setData(data)
    }
}
