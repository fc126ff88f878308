/*
 * Shows a quiz embed. bind starts a shimmer placeholder, gives the QuizEmbedView the quiz data and
 * listener, and loads the quiz attachment image. The image load callback hides the shimmer.
 */
package app.article.embed.item

import android.view.View
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.news.content.embed.EmbedViewItem
import app.content.embed.AQuizEmbed as QuizEmbed
import com.facebook.shimmer.ShimmerFrameLayout
import pl.obsalix.news.view.component.QuizEmbedView
import pl.obsalix.news.view.component.image.AttachmentImageView
import pl.pomponik.plotki.obsalix.news.R

class QuizEmbedItem(val data: QuizEmbed): EmbedViewItem<View>() {

    override val layoutRes: Int = R.layout.item_quiz_embed_view

    override fun bind(view: View) {
        view as QuizEmbedView
        val eventListener = eventListener
        view.findViewById<ShimmerFrameLayout>(ViewIds.imgLoader).showShimmer(true)
        view.apply {
            // The qualified this picks the item's data, because a bare data inside apply would
            // refer to the view's property.
            this.data = this@QuizEmbedItem.data
            this.eventListener = eventListener
            // Here data resolves to the view's property that was just assigned above. A null
            // attachmentId throws NullPointerException.
            this.findViewById<AttachmentImageView>(ViewIds.image).setAttachment(
                data.attachmentId!!
            ) {
                view.findViewById<ShimmerFrameLayout>(ViewIds.imgLoader).hideShimmer()
            }

        }

    }

    fun getViewType(): Int {
        return layoutRes
    }
}
