/*
 * Binds an audio embed into an AttachmentFileAudioEmbedView through setData. Because sticky is a
 * constant true, the item always reports useViewExclusively as true.
 */
package app.article.embed.item

import android.view.View
import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAudioEmbed
import pl.obsalix.news.view.component.audio.AttachmentFileAudioEmbedView
import pl.pomponik.plotki.obsalix.news.R

class AttachmentFileAudioEmbedItem(val embed: AAudioEmbed) : EmbedViewItem<View>() {
    val sticky: Boolean = true

    override val layoutRes: Int = R.layout.item_attachment_file_audio_embed_view

    override fun bind(view: View) {
        view as AttachmentFileAudioEmbedView
        view.setData(embed)
    }

    /**
     * Mirrors sticky, which is a val set to true, so the result never varies.
     */
    override val useViewExclusively: Boolean get() {
        return sticky
    }

    fun getViewType(): Int {
        return layoutRes
    }
}
