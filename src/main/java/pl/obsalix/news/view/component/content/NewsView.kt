/*
 * Hosts one news article: it fetches the content by URL through the configured FeedService, shows
 * a loader or a retryable error view while it waits, and then adds a native or web content view
 * chosen by the type of the returned page. The caller must assign config before loadContent,
 * because every step reads it with !!. The fetch runs on the IO scheduler and returns on the main
 * thread, and its subscription is kept in disposables so that destroy can cancel it. The view also
 * reacts to the paged list's END load state by reloading or retrying. It saves the content view's
 * state so that state is reapplied to the next content view created.
 */
package pl.obsalix.news.view.component.content

import android.content.Context
import app.util.setHorizontalPadding
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.paging.PagedList
import app.channel2.LoadStateListener
import app.channel2.LoadType
import app.channel2.LoadState as ListLoadState
import app.channel2.removeWeakLoadStateListener
import app.channel2.retry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.view.ViewGroup
import pl.obsalix.news.view.component.InfoView
import app.feed.service.FeedService
import app.news.NewsItem
import app.news.WebPage
import app.logging2.ErrorLogger
import app.info.events.ValueListener
import app.news.content.embed.Destroyable
import app.info.InfoLoadingErrorFragment.Companion.setIconClickListener
import app.info.InfoLoadingErrorFragment.Companion.showLoadingError
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.backend.api.pojo.news.AObsalixNativeNews
import pl.pomponik.plotki.obsalix.news.R

class NewsView : FrameLayout, Destroyable, LoadStateListener {
    /**
     * index and list are passed on to the content view's config, while retryListener is called
     * after every successful content fetch.
     */
    data class NewsViewConfig(
        val url: String,
        val lifecycle: Lifecycle,
        val service: FeedService,
        val eventListener: ValueListener,
        val newsViewListener: OnScrollListener,
        val index: Int? = null,
        val list: PagedList<NewsItem>? = null,
        val retryListener: (() -> Unit)? = null
    )

    interface OnScrollListener {
        fun onScroll(scrollY: Int, dy: Int)
    }

    enum class LoadState {
        IDLE, LOADING, DONE, ERROR
    }

    /**
     * contentState and parentState are written in that order, and SaveStateCreator reads them back
     * in the same order, so the two must stay in step.
     */
    class SaveState(val contentState: Parcelable?, val parentState: Parcelable?) :
        View.BaseSavedState(parentState) {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(contentState, flags)
            dest.writeParcelable(parentState, flags)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = SaveStateCreator()
        }

        class SaveStateCreator : Parcelable.Creator<SaveState> {
            override fun createFromParcel(source: Parcel): SaveState {
                return SaveState(
                    source.readParcelable(SaveState::class.java.classLoader),
                    source.readParcelable(SaveState::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<SaveState?> {
                return arrayOfNulls(size)
            }
        }
    }

    val disposables = CompositeDisposable()
    private var contentView: NewsContentView<out WebPage>? = null
    var loadState = LoadState.LOADING
        private set
    /**
     * Holds state restored before any content exists, until onContentLoaded applies it once to the
     * new content view and clears it.
     */
    private var savedContentState: Parcelable? = null
    /**
     * Each access runs findViewById, so these getters resolve against the layout inflated in
     * initViews.
     */
    private val errorView get() = findViewById<InfoView>(R.id.errorView)
    private val loader get() = findViewById<View>(R.id.loader)
    private val loaderContainer get() = findViewById<ViewGroup>(R.id.loaderContainer)
    /**
     * All three are null until a content view has loaded, and they are null again after destroy.
     */
    val pageData
        get() = contentView?.pageData
    val pageScrollData
        get() = contentView?.pageScrollData
    val share
        get() = contentView?.share

    var config: NewsViewConfig? = null

    constructor(context: Context) : super(context, null) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * clear, unlike dispose, leaves the CompositeDisposable usable, and loadContent relies on that
     * when it adds the next request right after calling this.
     */
    override fun destroy() {
        contentView?.let {
            it.destroy()
            removeView(it)
            contentView = null
        }

        disposables.clear()
    }

    public override fun onRestoreInstanceState(state: Parcelable?) {
        // Assumes the state came from onSaveInstanceState; any other Parcelable type makes this
        // cast throw.
        val savedState = state as SaveState
        super.onRestoreInstanceState(savedState.superState)
        savedContentState = savedState.contentState
    }

    public override fun onSaveInstanceState(): Parcelable? =
        SaveState(contentView?.saveInstanceState(), super.onSaveInstanceState())

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.news_view, this, true)

        showLoadingError(errorView)
        loader.setHorizontalPadding(ObsalixNewsApplication.newsContentFirstPadding)

        // Every loader child except imagePlug gets the second padding as its side margins; each
        // child must carry ConstraintLayout.LayoutParams or the cast throws.
        loaderContainer.children
            .filter { it.id != R.id.imagePlug }
            .forEach {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                params.leftMargin = ObsalixNewsApplication.newsContentSecondPadding
                params.rightMargin = ObsalixNewsApplication.newsContentSecondPadding
            }
    }

    private fun showError(throwable: Throwable) {
        loadState = LoadState.ERROR
        loader.visibility = View.GONE
        errorView.visibility = View.VISIBLE

        ErrorLogger.report(throwable)
    }

    private fun showLoader() {
        loadState = LoadState.LOADING
        errorView.visibility = View.GONE
        loader.visibility = View.VISIBLE
    }

    private fun onContentLoaded(news: WebPage) {
        loadState = LoadState.DONE
        // retryListener fires on every successful fetch, before the content view is built.
        config!!.apply {
            retryListener?.invoke()
        }

        // A native news item gets NativeNewsContentView, and every other WebPage falls back to the
        // web content view.
        val newsContentView = when (news) {
            is AObsalixNativeNews -> NativeNewsContentView(context)
            else -> WebNewsContentView(context)
        }

        contentView = newsContentView
        // The scroll listener is set before setConfig because WebNewsContentView reads it while it
        // configures itself.
        newsContentView.onScrollListener = config!!.newsViewListener
        // Saved state is applied before setConfig and only once, so a later reload starts from a
        // fresh content view.
        savedContentState?.let {
            contentView!!.restoreInstanceState(it)
            savedContentState = null
        }
        // Added hidden; the completion callback below sets loadState, hides the loader and shows it.
        contentView!!.visibility = View.INVISIBLE
        addView(contentView)
        newsContentView.setConfig(
            NewsContentView.NewsContentViewConfig(
                news,
                config!!.lifecycle,
                config!!.service,
                config!!.eventListener,
                config!!.index,
                config!!.list,
                {
                    loadState = LoadState.DONE
                    loader.visibility = View.GONE
                    newsContentView.visibility = View.VISIBLE
                }
            )
        )
    }

    fun loadContent() {
        // Unregisters this view from the list's load-state callbacks, then rebinds the error icon
        // to a full reload, since onLoadStateChanged may have bound it to a list retry.
        config!!.list?.removeWeakLoadStateListener(this)

        setIconClickListener(errorView) { loadContent() }
        showLoader()

        // Runs after showLoader, so the old content and any pending request are gone before the
        // new subscription is added.
        destroy()

        val url = config!!.url

        // Both callbacks touch views, which is why results are observed on the main thread.
        disposables.add(
            config!!.service.getNewsContent(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onContentLoaded(it) },
                    { showError(it) }
                )
        )
    }

    override fun onLoadStateChanged(
        type: LoadType,
        state: ListLoadState,
        error: Throwable?
    ) {
        // Only END events of the paged list matter: LOADING shows the loader, RETRYABLE_ERROR
        // shows the error with a list retry, and any other state reloads this article.
        when (type) {
            LoadType.END -> {
                when (state) {
                    ListLoadState.LOADING -> {
                        showLoader()
                    }

                    ListLoadState.RETRYABLE_ERROR -> {
                        // error must be non-null for RETRYABLE_ERROR, or !! throws.
                        showError(error!!)
                        setIconClickListener(errorView) {
                            // The retry asks the list to load again rather than refetching this
                            // article, so config.list must be non-null here.
                            config!!.list!!.retry()
                            showLoader()
                        }
                    }

                    else -> {
                        loadContent()
                    }
                }
            }

            else -> Unit
        }
    }
}
