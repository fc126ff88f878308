/*
 * Success consumer for the news subscriptions: it hands each paged list to the fragment's adapter,
 * then shows the list, hides the error view, and stops the refresh spinner and the loader.
 */
package app.news.list

import app.util.scheduleOnMainThread
import android.view.View
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.news.NewsItem
import io.reactivex.functions.Consumer
import pl.obsalix.news.view.component.InfoView

internal class PagedListObserver<T>(private val fragment: AbstractNewsFragment) :
    Consumer<T> {

    override fun accept(o: T) {
        val pagedList = o as PagedList<NewsItem>
        fragment.adapter!!.submitList(pagedList)

        pagedList.firstOrNull()?.also {
            // The top item's id goes to updateFirstNewsId through scheduleOnMainThread, and the
            // returned disposable joins the fragment's so it ends with them; an empty list skips
            // this.
            fragment.disposables.add(scheduleOnMainThread {
                fragment.updateFirstNewsId(it.id)
            })
        }
        fragment.apply {
            (getCachedView(ViewIds.errorView) as InfoView).visibility = View.GONE
            (getCachedView(ViewIds.newsRecycler) as RecyclerView).visibility = View.VISIBLE
            (getCachedView(ViewIds.newsRecycler) as RecyclerView).adapter = adapter
            (getCachedView(ViewIds.swipeRefresh) as SwipeRefreshLayout).isRefreshing = false
        }.hideLoader()
    }
}
