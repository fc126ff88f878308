/*
 * Retries each news view whose loadState is ERROR by clicking the iconFrame image inside its
 * errorView. Views in other states are skipped. The views come from the keys of
 * adapter.viewHolders.
 */
package app.news.content.embed

import android.widget.ImageView
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.news.content.NewsAdapter
import pl.obsalix.news.view.component.InfoView
import pl.obsalix.news.view.component.content.NewsView

class ErrorRetryAction(private val adapter: NewsAdapter) : () -> Unit {
    override fun invoke() {
        adapter.viewHolders.entries.forEach {
            val newsView = it.key.newsView
            if (newsView.loadState == NewsView.LoadState.ERROR) {
                val errorView = newsView.findViewById<InfoView>(ViewIds.errorView)
                val refreshButton = errorView.findViewById<ImageView>(ViewIds.iconFrame)
                refreshButton.performClick()
            }
        }

    }
}
