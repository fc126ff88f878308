/*
 * Error consumer for the news subscriptions: it reports the throwable, stops the refresh spinner,
 * swaps the news list for the error view and hides the loader.
 */
package app.news.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.logging2.ErrorLogger
import pl.obsalix.news.view.component.InfoView

internal class ErrorObserver<T>(private val fragment: AbstractNewsFragment) :
    io.reactivex.functions.Consumer<T> {

    override fun accept(o: T) {
        ErrorLogger.DEFAULT.report(o as Throwable)
        fragment.apply {
            (getCachedView(ViewIds.swipeRefresh) as SwipeRefreshLayout).isRefreshing = false
            (getCachedView(ViewIds.errorView) as InfoView).visibility = View.VISIBLE
            (getCachedView(ViewIds.newsRecycler) as RecyclerView).visibility = View.INVISIBLE
        }.hideLoader()
    }
}
