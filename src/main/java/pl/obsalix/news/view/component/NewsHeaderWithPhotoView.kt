package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.news.home.ViewIds
import common.android.ui.UiUtils
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

open class NewsHeaderWithPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.news_header_with_photo_view, this, true)
        // The title and the photo description get different paddings (third and second), while
        // this view itself stays unpadded.
        UiUtils.setHorizontalPadding(
            findViewById<NewsContentTitleView>(ViewIds.titleComponent),
            ObsalixNewsApplication.newsContentThirdPadding
        )
        UiUtils.setHorizontalPadding(
            findViewById<PhotoDescriptionView>(ViewIds.photoDescription),
            ObsalixNewsApplication.newsContentSecondPadding
        )
    }
}
