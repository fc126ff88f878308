/*
 * Inflates a header layout holding a title component and a photo description, and pads the two
 * differently. The title gets the third content padding and the description the second. It has no
 * data methods, so filling the children is left to the layout or to subclasses of this open class.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

open class NewsHeaderWithPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.news_header_with_photo_view, this, true)
        findViewById<NewsContentTitleView>(ViewIds.titleComponent).setHorizontalPadding(
            ObsalixNewsApplication.newsContentThirdPadding
        )
        findViewById<PhotoDescriptionView>(ViewIds.photoDescription).setHorizontalPadding(
            ObsalixNewsApplication.newsContentSecondPadding
        )
    }
}
