/*
 * Shows a comments entry and, when its root is tapped, reports a CommentsEmbedClickEvent carrying
 * the current comments data to the listener. Every constructor inflates and pads the view the same
 * way through initView. The caller assigns data and eventListener afterwards.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.info.events.ValueListener
import app.news.content.embed.CommentsEmbedClickEvent
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.backend.api.pojo.news.content.ANewsComments
import pl.pomponik.plotki.obsalix.news.R

class NewsCommentsView : ConstraintLayout {
    constructor(context: Context) : super(context, null) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    lateinit var data: ANewsComments

    lateinit var eventListener: ValueListener

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.news_comments_view, this, true)
        setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
        // Both lateinit properties are read only when the click fires, so a tap before either is
        // assigned throws UninitializedPropertyAccessException.
        findViewById<ConstraintLayout>(ViewIds.root).setOnClickListener {
            eventListener.onValueChanged(
                CommentsEmbedClickEvent(
                    data
                )
            )
        }
    }
}
