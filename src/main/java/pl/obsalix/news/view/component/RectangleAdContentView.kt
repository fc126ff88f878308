/*
 * Wraps an ad view inflated from a layout. setData passes it an ad place, and the Destroyable
 * destroy call releases it.
 */
package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import pl.obsalix.news.ad.AdView
import app.ad.place.AdPlace
import app.news.content.embed.Destroyable
import pl.pomponik.plotki.obsalix.news.R

class RectangleAdContentView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Destroyable {

    /**
     * Looked up in the inflated layout on each access, not cached.
     */
    private val adView get() = findViewById<AdView>(R.id.adView)

    init {
        LayoutInflater.from(context).inflate(R.layout.rectangle_ad_view, this, true)
    }

    override fun destroy() {
        adView.destroy()
    }

    fun setData(adPlace: AdPlace) {
        adView.setData(adPlace)
    }

}
