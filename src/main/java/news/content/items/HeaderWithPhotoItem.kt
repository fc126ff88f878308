/*
 * Header embed with a title image. On bind it loads the attachment into the image, fills the title
 * component from the header data and sets the photo's title and source below. The image listener
 * receives the whole header view, not just the image.
 */
package news.content.items

import app.news.content.embed.EmbedViewItem
import app.news.client.ui.component.NewsHeaderData
import app.view.component.AttachmentImageListener
import pl.obsalix.news.view.component.NewsContentTitleView
import pl.obsalix.news.view.component.NewsHeaderWithPhotoView
import pl.obsalix.news.view.component.PhotoDescriptionView
import pl.obsalix.news.view.component.image.AttachmentImageView
import pl.pomponik.plotki.obsalix.news.R

class HeaderWithPhotoItem(val data: NewsHeaderData, val title: String, val source: String, val attachmentId: String) : EmbedViewItem<NewsHeaderWithPhotoView>() {
    override val layoutRes: Int = R.layout.item_news_header_with_photo_view
    override val useViewExclusively: Boolean = true

    /**
     * Uses the header data's description, not the photo title or source.
     */
    override val description: String
        get() = data.description

    override fun bind(nview: NewsHeaderWithPhotoView) {
        val img = nview.findViewById<AttachmentImageView>(R.id.titleImage)
        img.setAttachment(attachmentId, AttachmentImageListener(nview))
        nview.findViewById<NewsContentTitleView>(R.id.titleComponent).setData(data)
        nview.findViewById<PhotoDescriptionView>(R.id.photoDescription).setTitleAndSource(title, source)
    }
}
