/*
 * Inflates the special-list layout and gives its label equal padding on all four sides from the
 * application-wide padding value, while service and eventListener are only held for callers to
 * set.
 */
package pl.obsalix.news.list.type.home.newsofday.special

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.info.events.ValueListener
import app.feed.service.FeedService
import android.widget.TextView
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

class SpecialViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val label get() = findViewById<TextView>(R.id.label)
    lateinit var service: FeedService
    lateinit var eventListener: ValueListener

    init {
        LayoutInflater.from(context).inflate(R.layout.item_list_view_special, this, true)
        val appPadding = ObsalixNewsApplication.appPadding
        // This must run after inflation, since label is looked up by id on every access.
        label.setPadding(appPadding, appPadding, appPadding, appPadding)
    }

}
