/*
 * Lead item that renders its lead as HTML text in the view's text field. Its description gives the
 * same text with tags stripped.
 */
package news.content.items

import app.news.content.embed.SpannableTextView
import pl.obsalix.news.view.component.ObsalixTextView
import pl.obsalix.news.view.component.NewsLeadView
import pl.pomponik.plotki.obsalix.news.R

class LeadItem(val lead: String) : SpannableTextView<NewsLeadView>() {
    override val layoutRes: Int = R.layout.item_news_content_lead_view

    override val description: String
        get() = stripTags(lead)

    override fun bind(nview: NewsLeadView) {
        setHtmlText(nview.findViewById<ObsalixTextView>(R.id.text), lead)
    }
}
