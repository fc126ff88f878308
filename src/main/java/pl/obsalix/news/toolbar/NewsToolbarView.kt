package pl.obsalix.news.toolbar

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import pl.pomponik.plotki.obsalix.news.R

/**
 * The article screen's toolbar: back, share, comments and read-to-me. The article screen shows
 * or hides the groups according to the page shown.
 */
class NewsToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewCache = SparseArray<View>()

    /**
     * The elevation while the toolbar is shown; it is dropped to 0 once the toolbar is scrolled
     * out.
     */
    val elevationValue: Float = resources.getDimension(R.dimen.newsToolbarElevation)

    init {
        LayoutInflater.from(context).inflate(R.layout.news_toolbar_view, this, true)
        elevation = elevationValue
        resetToolbar()
    }

    /**
     * Looks a child up once and keeps it, so repeated lookups during scrolling stay cheap.
     */
    fun findCachedViewById(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)?.also { viewCache.put(id, it) }

    fun setBackClickListener(listener: () -> Unit) {
        findCachedViewById(R.id.toolbarBack)?.setOnClickListener { listener() }
    }

    /**
     * Back and share only, for pages without comments or read-to-me.
     */
    fun showBasicToolbar() {
        setGroupVisible(R.id.shareGroup, true)
        setGroupVisible(R.id.commentsGroup, false)
        setGroupVisible(R.id.readToMeGroup, false)
        refresh()
    }

    /**
     * Back only, while no page data is known.
     */
    fun resetToolbar() {
        setGroupVisible(R.id.shareGroup, false)
        setGroupVisible(R.id.commentsGroup, false)
        setGroupVisible(R.id.readToMeGroup, false)
        refresh()
    }

    /**
     * Lays the toolbar out again after its groups changed.
     */
    fun refresh() {
        requestLayout()
        invalidate()
    }

    private fun setGroupVisible(groupId: Int, visible: Boolean) {
        (findCachedViewById(groupId) as? Group)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
