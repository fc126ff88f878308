/*
 * Binds a paged list of news items to NewsView rows, giving each view its configuration and
 * starting its content load. Every created holder goes into a weak map, which lets destroy() and
 * saveState() reach all views still alive. Saved view states are keyed by news id; restoreState
 * only parks them, and each is applied once when a holder with that id binds. The adapter also
 * listens for load states and keeps the one for the list end. When the last item binds, it uses
 * that state to retry or to attach that view as a load-state listener.
 */
package pl.obsalix.news.news.content

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.StatefulAdapter
import app.feed.service.FeedService
import app.channel2.LoadState
import app.channel2.LoadStateListener
import app.channel2.LoadType
import app.channel2.addWeakLoadStateListener
import app.channel2.retry
import app.news.NewsItem
import app.info.events.ValueListener
import app.news.content.embed.Destroyable
import app.news.content.embed.ErrorRetryAction
import pl.obsalix.news.view.component.content.NewsView
import pl.pomponik.plotki.obsalix.news.R
import java.util.WeakHashMap

class NewsAdapter(
    private val lifecycle: Lifecycle,
    private val service: FeedService,
    private val eventListener: ValueListener,
    private val newsViewListener: NewsView.OnScrollListener
) : PagedListAdapter<NewsItem, NewsAdapter.NewsViewHolder>(NewsItem.DIFF_CALLBACK), StatefulAdapter, Destroyable, LoadStateListener {

    /**
     * A weak set of holders: the dummy values are ignored, and an entry disappears once its holder
     * is garbage collected.
     */
    val viewHolders: MutableMap<NewsViewHolder, Any> = WeakHashMap()
    /**
     * Must be set by an END load-state event before the last item binds, or reading it throws.
     */
    private lateinit var listEndState: LoadState
    /**
     * Set by restoreState and emptied entry by entry as matching news ids bind.
     */
    private var pendingState: SavedState? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.item_news_view, parent, false) as NewsView
        return NewsViewHolder(newsView = itemView).also {
            viewHolders[it] = Any()
        }
    }

    override fun onViewRecycled(holder: NewsViewHolder) {
        holder.newsView.destroy()
    }

    override fun destroy() {
        viewHolders.forEach { (viewHolder, _) ->
            viewHolder.newsView.destroy()
        }
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        with(holder.newsView) { tag = position }
        val newsItem = getItem(position)!!
        holder.newsId = newsItem.id
        // Restore the saved state of this news view once, then drop it
        pendingState?.let { pending ->
            pending.viewsStates.find { it.newsId == holder.newsId }?.let {
                holder.newsView.onRestoreInstanceState(it.state)
                pending.viewsStates.remove(it)
            }
            // For example, three saved states clear pendingState only after all three ids have
            // bound; ids that never bind keep it alive.
            if (pending.viewsStates.isEmpty()) {
                pendingState = null
            }
        }
        holder.newsView.config = NewsView.NewsViewConfig(
            url = newsItem.linkDesktop,
            lifecycle = lifecycle,
            service = service,
            eventListener = eventListener,
            newsViewListener = newsViewListener,
            index = position,
            list = currentList!!,
            retryListener = ErrorRetryAction(this)
        )
        holder.newsView.loadContent()
        // On the last item retry a failed load and watch the end of the list
        with(position == itemCount - 1) {
            if (this) {
                // A failed end load is retried each time the last item binds.
                if (listEndState == LoadState.RETRYABLE_ERROR) {
                    currentList!!.retry()
                }
                // Any state except DONE, including the error just retried, registers the last view
                // after its disposables are cleared.
                when (listEndState) {
                    LoadState.DONE -> {}
                    else -> {
                        holder.newsView.disposables.clear()
                        currentList!!.addWeakLoadStateListener(holder.newsView)
                    }
                }
            }
        }
    }

    override fun restoreState(savedState: Parcelable) {
        if (savedState is Bundle) {
            // Without a class loader the bundle could not rebuild SavedState.
            if (savedState.classLoader == null) {
                savedState.classLoader = NewsAdapter::class.java.classLoader
            }
            // The key matches saveState; a bundle without it leaves nothing pending.
            pendingState = savedState.getParcelable("newsAdapterState")
        }
    }

    override fun saveState(): Parcelable {
        return Bundle().apply {
            putParcelable("newsAdapterState", SavedState(
                viewsStates = viewHolders.map {
                    NewsViewState(
                        newsId = it.key.newsId,
                        state = it.key.newsView.onSaveInstanceState()
                    )
                }.toMutableList()
            ))
        }
    }

    override fun onLoadStateChanged(
        type: LoadType,
        state: LoadState,
        error: Throwable?
    ) {
        when (type) {
            // Only the end state matters; other load types are ignored.
            LoadType.END -> listEndState = state
            else -> {}
        }
    }

    class NewsViewHolder(
        var newsId: String? = null,
        val newsView: NewsView
    ) : RecyclerView.ViewHolder(newsView)

    data class SavedState(
        val viewsStates: MutableList<NewsViewState>
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The count goes first so that createFromParcel knows how many entries to read back,
            // in the same order.
            parcel.writeInt(viewsStates.size)
            viewsStates.forEach { it.writeToParcel(parcel, 0) }
        }
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {

                override fun createFromParcel(source: Parcel) = SavedState(
                    viewsStates = generateSequence(seed = source.readInt()) { it - 1 }
                        .takeWhile { it != 0 }
                        .map { NewsViewState.CREATOR.createFromParcel(source) }
                        .toMutableList()
                )

                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }

    data class NewsViewState(
        val newsId: String?,
        val state: Parcelable?
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(newsId)
            // The nested view state is read back with this class's loader.
            parcel.writeParcelable(state, flags)
        }
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<NewsViewState> = object : Parcelable.Creator<NewsViewState> {
                override fun createFromParcel(source: Parcel) = NewsViewState(
                    newsId = source.readString(),
                    state = source.readParcelable(NewsViewState::class.java.classLoader)
                )
                override fun newArray(size: Int) = arrayOfNulls<NewsViewState>(size)
            }
        }
    }
}
