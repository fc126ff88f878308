package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.util.f
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.ViewIds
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

  /**
   * Inflate must come first; before it the lookups below find no views. Each listed child gets the
   * same padding.
   */
  fun initView() {
    LayoutInflater.from(context).inflate(R.layout.photo_from_gallery_view, this, true)
    f.a.a(findViewById<ObsalixTextView>(ViewIds.couter), ObsalixNewsApplication.newsContentSecondPadding)
    f.a.a(findViewById<ObsalixTextView>(ViewIds.description), ObsalixNewsApplication.newsContentSecondPadding)
    f.a.a(findViewById<ObsalixTextView>(ViewIds.author), ObsalixNewsApplication.newsContentSecondPadding)
    f.a.a(findViewById<ObsalixTextView>(ViewIds.source), ObsalixNewsApplication.newsContentSecondPadding)
    f.a.a(findViewById<HorizontalBarView>(ViewIds.bottomBar), ObsalixNewsApplication.newsContentSecondPadding)
  }
}
