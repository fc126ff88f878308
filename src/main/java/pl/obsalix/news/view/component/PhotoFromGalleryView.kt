/*
 * Lays out a gallery photo item by inflating its layout and giving the counter, description,
 * author, source and bottom bar the same horizontal padding. It binds no data itself. Every
 * constructor runs initView exactly once.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.pomponik.plotki.obsalix.news.R

class PhotoFromGalleryView : FrameLayout {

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

  fun initView() {
    LayoutInflater.from(context).inflate(R.layout.photo_from_gallery_view, this, true)
    // All five children take the same newsContentSecondPadding value from ObsalixNewsApplication,
    // so their horizontal edges line up with each other.
    findViewById<ObsalixTextView>(ViewIds.couter).setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
    findViewById<ObsalixTextView>(ViewIds.description).setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
    findViewById<ObsalixTextView>(ViewIds.author).setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
    findViewById<ObsalixTextView>(ViewIds.source).setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
    findViewById<HorizontalBarView>(ViewIds.bottomBar).setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
  }
}
