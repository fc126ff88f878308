package app.view.component

import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout
import pl.pomponik.plotki.obsalix.news.R

/**
 * Called when a gallery photo has loaded: the shimmer the gallery item started stops.
 */
class GalleryImageListener(private val view: View) : () -> Unit {
    override fun invoke() {
        view.findViewById<ShimmerFrameLayout>(R.id.imgLoader)?.hideShimmer()
    }
}
