/*
 * Ad embed that hands its ad place to an exclusively used view on bind. When destroyed, it
 * destroys that view if one is attached.
 */
package news.content.items

import app.news.content.embed.Destroyable
import app.news.content.embed.EmbedViewItem
import app.ad.place.AdPlace
import pl.obsalix.news.view.component.RectangleAdContentView
import pl.pomponik.plotki.obsalix.news.R

class RectangleAdItem(val adPlace: AdPlace) : EmbedViewItem<RectangleAdContentView>(), Destroyable {
    override fun destroy() {
        exclusiveView?.destroy()
    }

    override fun bind(nview: RectangleAdContentView) {
        nview.setData(adPlace)
    }

    override val layoutRes: Int = R.layout.item_news_rectangle_ad_view
    override val useViewExclusively: Boolean = true
}
