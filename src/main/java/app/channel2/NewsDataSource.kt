package app.channel2

import android.os.Handler
import android.os.Looper
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import app.news.NewsItem
import java.util.Collections
import java.util.WeakHashMap

/**
 * Pages a channel's news out of ChannelPages. A key is the index of a fetched pack; loading after
 * the last one fetches the next pack, and an empty answer ends the list.
 *
 * The lists and articles watch how loading at the list's end goes (LoadStateListener, on the
 * main thread): LOADING, IDLE, DONE when the list has no more news, RETRYABLE_ERROR when a fetch
 * failed; retry() runs the failed load again.
 */
class NewsDataSource(
    private val pages: ChannelPages,
    private val page: Int
) : PageKeyedDataSource<Int, NewsItem>() {

    private val listeners: MutableSet<LoadStateListener> = Collections.newSetFromMap(WeakHashMap())
    private val mainHandler = Handler(Looper.getMainLooper())
    private var failedLoad: (() -> Unit)? = null
    private var endState = LoadState.IDLE
    private var endError: Throwable? = null

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, NewsItem>) {
        val result = pages.getPage(page)
        if (result.list.isEmpty()) setEndState(LoadState.DONE, null)
        callback.onResult(result.list, null, if (result.list.isEmpty()) null else result.pageCount)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, NewsItem>) {
        // Lists only grow downwards.
        callback.onResult(emptyList(), null)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, NewsItem>) {
        setEndState(LoadState.LOADING, null)
        try {
            val result = pages.getPage(params.key)
            failedLoad = null
            setEndState(if (result.list.isEmpty()) LoadState.DONE else LoadState.IDLE, null)
            callback.onResult(result.list, if (result.list.isEmpty()) null else result.pageCount)
        } catch (e: Exception) {
            failedLoad = { loadAfter(params, callback) }
            setEndState(LoadState.RETRYABLE_ERROR, e)
        }
    }

    /**
     * Runs the last failed load again; nothing happens when none failed.
     */
    fun retry() {
        failedLoad?.let {
            failedLoad = null
            it()
        }
    }

    /** The new listener hears the current end state at once, as paging's own listeners do. */
    fun addWeakLoadStateListener(listener: LoadStateListener) {
        synchronized(this) { listeners += listener }
        listener.onLoadStateChanged(LoadType.END, endState, endError)
    }

    @Synchronized
    fun removeWeakLoadStateListener(listener: LoadStateListener) {
        listeners -= listener
    }

    private fun setEndState(state: LoadState, error: Throwable?) {
        endState = state
        endError = error
        val toNotify = synchronized(this) { listeners.toList() }
        mainHandler.post {
            toNotify.forEach { it.onLoadStateChanged(LoadType.END, state, error) }
        }
    }
}

enum class LoadType { REFRESH, START, END }

enum class LoadState { IDLE, LOADING, DONE, ERROR, RETRYABLE_ERROR }

interface LoadStateListener {
    fun onLoadStateChanged(type: LoadType, state: LoadState, error: Throwable?)
}

/**
 * The list's load-state listeners live on its NewsDataSource; lists over other sources have none.
 */
fun PagedList<*>.addWeakLoadStateListener(listener: LoadStateListener) {
    (dataSource as? NewsDataSource)?.addWeakLoadStateListener(listener)
}

fun PagedList<*>.removeWeakLoadStateListener(listener: LoadStateListener) {
    (dataSource as? NewsDataSource)?.removeWeakLoadStateListener(listener)
}

fun PagedList<*>.retry() {
    (dataSource as? NewsDataSource)?.retry()
}
