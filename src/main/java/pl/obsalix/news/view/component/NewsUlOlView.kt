/*
 * Hosts list rows, for unordered or ordered lists, inside a LinearLayout from its layout, padded
 * with the second content padding. setData swaps the whole set of rows at once.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

class NewsUlOlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.news_ul_ol_view, this, true)
        setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
    }

    fun setData(views: List<View>) {
        // Clearing first makes each call replace the rows rather than append to them. Views passed
        // in must have no other parent, because addView throws IllegalStateException for a view
        // that is already attached elsewhere.
        findViewById<LinearLayout>(ViewIds.linear).removeAllViews()
        views.forEach {
            findViewById<LinearLayout>(ViewIds.linear).addView(it)
        }
    }
}
