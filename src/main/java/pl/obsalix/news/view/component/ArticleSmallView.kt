/*
 * Inflates a compact article view with a ripple and hands every click to a SmallViewClickListener
 * built around this view.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.applyRipple
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.info.events.ValueListener
import app.news.core.ui.listeners.SmallViewClickListener
import pl.obsalix.news.backend.api.pojo.news.content.embed.AArticleEmbed
import pl.pomponik.plotki.obsalix.news.R

class ArticleSmallView(context: Context) : FrameLayout(context, null) {
    /**
     * Both fields start null, and this class neither assigns nor reads them, so they hold whatever
     * a caller sets.
     */
    var eventListener: ValueListener? = null
    var articleEmbed: AArticleEmbed? = null


    init {

        LayoutInflater.from(context).inflate(R.layout.article_small_view, this, true)

        applyRipple()

        setOnClickListener(SmallViewClickListener(this))

    }


}
