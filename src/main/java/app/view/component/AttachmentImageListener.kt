package app.view.component

import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout
import pl.pomponik.plotki.obsalix.news.R

/**
 * Called when the header photo has loaded: the header's image placeholder stops shimmering.
 */
class AttachmentImageListener(private val view: View) : () -> Unit {
    override fun invoke() {
        view.findViewById<ShimmerFrameLayout>(R.id.imgLoader)?.hideShimmer()
    }
}
