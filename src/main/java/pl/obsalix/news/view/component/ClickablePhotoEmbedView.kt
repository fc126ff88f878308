/*
 * Adds a click action to PhotoEmbedView: a tap on the image loader emits a
 * ClickablePhotoEmbedClickEvent carrying the embed given to bind.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.applyRipple
import android.util.AttributeSet
import com.facebook.shimmer.ShimmerFrameLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.info.events.ValueListener
import app.news.content.embed.ClickablePhotoEmbedClickEvent
import pl.obsalix.news.backend.api.pojo.news.content.embed.APhotoEmbed

class ClickablePhotoEmbedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): PhotoEmbedView(context, attrs, defStyleAttr) {

    lateinit var embed: APhotoEmbed
    lateinit var eventListener: ValueListener

    init {
        // Superclass construction runs first, so imgLoader must already exist at this point for
        // the lookup to succeed.
        findViewById<ShimmerFrameLayout>(ViewIds.imgLoader).applyRipple()

        findViewById<ShimmerFrameLayout>(ViewIds.imgLoader).setOnClickListener {
            eventListener.onValueChanged(ClickablePhotoEmbedClickEvent(embed))
        }
    }

    fun bind(data: APhotoEmbed, eventListener: ValueListener) {
        // The parent fills the photo first, then embed and eventListener are stored. A click
        // before bind throws on the lateinit fields.
        super.setData(data)

        this.embed = data
        this.eventListener = eventListener
    }
}
