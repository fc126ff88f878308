/*
 * Holds the home feed's rows (blocks) and a per-channel cache of part news. reload() fetches the
 * news of the day on an io thread, and buildBlocks() then rebuilds every row on the main thread.
 * Each channel row fetches its news when it is first bound and caches them in partNews, so later
 * binds reuse them. Every Rx load goes into one CompositeDisposable, which pendingLoads clears.
 * Constructing the adapter already registers it for pull-to-refresh and starts the first reload.
 */
package app.home.feed

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.ad.place.AdPlace
import app.ad.place.CategoryConstants
import app.channel2.NewsListRepository
import app.feed.service.FeedService
import app.home.HideLoaderEvent
import app.home.NewsLoadErrorEvent
import app.home.NewsLoadedEvent
import app.info.events.ValueListener
import app.list.breaking.AnimatableImageController
import app.list.breaking.BreakingLiveClickListener
import app.list.breaking.BreakingViewClickListener
import app.list.part.PartSpanSizeLookup
import app.list.part.listview.ListPartAdapter
import app.list.part.mixed.MixedPartAdapter
import app.list.part.tile.TilePartAdapter
import app.list.special.SpecialPartAdapter
import app.list.special.SpecialSpanSizeLookup
import app.model.news.day.ANewsOfTheDayResponse
import app.modules.news.feed.api.ApiConfig
import app.news.NewsItem
import app.news.content.embed.Destroyable
import app.news.feed.service.api.model.news.block.ABreakingNews
import app.news.feed.service.api.model.news.block.ASpecialNews
import app.news.tile.ChannelLabelClickEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.obsalix.news.backend.api.pojo.channel.CategoryViewType
import pl.obsalix.news.list.type.home.firstnews.FirstNewsView
import pl.obsalix.news.list.type.home.morechannels.MoreChannelsView
import pl.obsalix.news.list.type.home.newsofday.breaking.BreakingLiveView
import pl.obsalix.news.list.type.home.newsofday.breaking.BreakingView
import pl.obsalix.news.list.type.home.newsofday.special.SpecialViewGroup
import pl.obsalix.news.list.type.home.weather.WeatherView
import pl.obsalix.news.view.component.RectangleAdContentView
import pl.pomponik.plotki.obsalix.news.R
import timber.log.Timber
import java.util.WeakHashMap

/**
 * The home feed, one row per block (NewsItemType): the first channel's lead news, the news of
 * the day (special block, breaking and breaking-live banners), the weather, a part of every
 * switched-on channel with ads between them, and the "more channels" button. Pulling to refresh
 * or reload() fetches the news of the day and every part anew; the fragment hears how it went
 * through NewsLoadedEvent / NewsLoadErrorEvent and HideLoaderEvent.
 */
class NewsAdapter(
    private val context: Context,
    private val service: FeedService,
    private val eventListener: ValueListener,
    private val swipeRefresh: SwipeRefreshLayout,
    private val firstNews: NewsItem?,
    private val firstChannel: NewsListRepository
) : RecyclerView.Adapter<NewsAdapter.BlockHolder>(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used as a weak set of the ad views, so the fragment can destroy them.
     */
    val adViews = WeakHashMap<RectangleAdContentView, Any>()

    private val disposables = CompositeDisposable()

    /**
     * Ends every load still running; the fragment calls it when its view goes.
     */
    val pendingLoads = object : Destroyable {
        override fun destroy() {
            // clear() keeps the container usable, so a later reload() or bind can still add loads
            // to it.
            disposables.clear()
        }
    }

    /**
     * data holds the row's payload: a NewsItem, ASpecialNews, ABreakingNews, AdPlace or
     * NewsListRepository, or null for WEATHER and MORE_CHANNELS.
     */
    private data class Block(val type: NewsItemType, val data: Any? = null)

    private var blocks: List<Block> = emptyList()
    /**
     * Also passed to the breaking banners' click listeners. It is null after a failed fetch.
     */
    private var newsOfTheDay: ANewsOfTheDayResponse? = null
    /**
     * Keyed by channelId. A missing key means the part was never loaded, so bindChannel loads it.
     * An entry, even an empty list, means it was loaded.
     */
    private val partNews = mutableMapOf<String, List<NewsItem>>()

    class BlockHolder(view: View) : RecyclerView.ViewHolder(view)

    init {
        // The adapter has no item ids, and every change goes through notifyDataSetChanged.
        setHasStableIds(false)
        swipeRefresh.setOnRefreshListener(this)
        // The refresh listener is set first, then the first fetch starts.
        reload()
    }

    override fun onRefresh() {
        reload()
    }

    /**
     * Fetches the news of the day, rebuilds the blocks and drops the cached channel parts, which
     * load again as they are shown.
     */
    fun reload() {
        // Clearing the cache here means that buildBlocks' full rebind makes every shown channel
        // row load its part again.
        partNews.clear()
        disposables.add(
            ApiConfig.apiService.getNewsOfTheDay(ApiConfig.apiKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    newsOfTheDay = response
                    // buildBlocks runs on the main thread, because of observeOn, so blocks and the
                    // notify stay on the UI thread.
                    buildBlocks()
                    eventListener.onValueChanged(NewsLoadedEvent())
                    eventListener.onValueChanged(HideLoaderEvent())
                }, { error ->
                    Timber.w(error, "News of the day not loaded")
                    // On failure the feed is still rebuilt, only without the news-of-the-day
                    // blocks. HideLoaderEvent is sent either way.
                    newsOfTheDay = null
                    buildBlocks()
                    eventListener.onValueChanged(if (blocks.isEmpty()) NewsLoadErrorEvent() else NewsLoadedEvent())
                    eventListener.onValueChanged(HideLoaderEvent())
                })
        )
    }

    private fun buildBlocks() {
        val list = mutableListOf<Block>()
        firstNews?.let { list += Block(NewsItemType.FIRST_NEWS, it) }
        newsOfTheDay?.let { response ->
            runCatching { response.validatedSpecialNews }.getOrNull()?.let { list += Block(NewsItemType.SPECIAL_NEWS_BLOCK, it) }
            runCatching { response.validatedBreakingNews }.getOrNull()?.let { list += Block(NewsItemType.BREAKING_NEWS, it) }
            runCatching { response.validatedBreakingLiveNews }.getOrNull()?.let { list += Block(NewsItemType.BREAKING_LIVE_NEWS, it) }
        }
        // The weather and more-channels rows are added on every build, whatever the fetch
        // returned.
        list += Block(NewsItemType.WEATHER)
        // Each channel part is followed by an ad while home ad places last.
        val adPlaces = homeAdPlaces()
        // Ads are matched to the index among switched-on channels. With 7 such channels and 5 ad
        // places, the rows are channel1, ad1 … channel5, ad5, channel6, channel7.
        service.channels.filter { it.enabled }.forEachIndexed { index, channel ->
            list += Block(NewsItemType.CHANNEL, channel)
            adPlaces.getOrNull(index)?.let { list += Block(NewsItemType.AD, it) }
        }
        list += Block(NewsItemType.MORE_CHANNELS)
        blocks = list
        notifyDataSetChanged()
    }

    /**
     * If reading the constants throws, the list is empty and the feed has no ad rows.
     */
    private fun homeAdPlaces(): List<AdPlace> = runCatching {
        listOf(
            CategoryConstants.HOME_FIRST,
            CategoryConstants.HOME_SECOND,
            CategoryConstants.HOME_THIRD,
            CategoryConstants.HOME_FOURTH,
            CategoryConstants.HOME_FIFTH
        )
    }.getOrDefault(emptyList())

    override fun getItemCount(): Int = blocks.size

    /**
     * The view type is the enum ordinal. onCreateViewHolder maps it back through byOrdinal, and an
     * unknown ordinal throws there.
     */
    override fun getItemViewType(position: Int): Int = blocks[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockHolder {
        // The when is exhaustive over NewsItemType, so a new type must get a view here and a bind
        // below.
        val view: View = when (NewsItemType.byOrdinal[viewType]!!) {
            NewsItemType.FIRST_NEWS -> FirstNewsView(context)
            NewsItemType.SPECIAL_NEWS_BLOCK ->
                LayoutInflater.from(context).inflate(R.layout.item_home_special_view, parent, false)
            NewsItemType.CHANNEL ->
                LayoutInflater.from(context).inflate(R.layout.item_home_part_view, parent, false)
            NewsItemType.BREAKING_NEWS -> BreakingView(context)
            NewsItemType.BREAKING_LIVE_NEWS -> BreakingLiveView(context)
            NewsItemType.WEATHER -> WeatherView(context)
            // Each ad view is recorded as a key in the weak map, so the fragment can destroy it.
            // The map does not keep dropped views alive.
            NewsItemType.AD -> RectangleAdContentView(context).also { adViews[it] = Any() }
            NewsItemType.MORE_CHANNELS -> MoreChannelsView(context)
        }
        // Views built in code have no layout params, while inflated views already have them. The
        // fallback gives full width and wrap height.
        if (view.layoutParams == null) {
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return BlockHolder(view)
    }

    override fun onBindViewHolder(holder: BlockHolder, position: Int) {
        val block = blocks[position]
        val view = holder.itemView
        when (block.type) {
            // The lead news is bound together with firstChannel. The final false is passed through
            // unchanged.
            NewsItemType.FIRST_NEWS -> (view as FirstNewsView).bind(eventListener, service, block.data as NewsItem, firstChannel, false)
            NewsItemType.SPECIAL_NEWS_BLOCK -> bindSpecial(view, block.data as ASpecialNews)
            NewsItemType.BREAKING_NEWS -> (view as BreakingView).let { breakingView ->
                val breaking = block.data as ABreakingNews
                breakingView.eventListener = eventListener
                breakingView.findViewById<TextView>(R.id.title).text = breaking.news.title
                breakingView.setOnClickListener(BreakingViewClickListener(breaking, breakingView, newsOfTheDay))
            }
            NewsItemType.BREAKING_LIVE_NEWS -> (view as BreakingLiveView).let { liveView ->
                val breaking = block.data as ABreakingNews
                liveView.eventListener = eventListener
                liveView.findViewById<TextView>(R.id.title).text = breaking.news.title
                liveView.setOnClickListener(BreakingLiveClickListener(breaking, liveView, newsOfTheDay))
                // create() may return null. The banner then shows no animated dot.
                AnimatedVectorDrawableCompat.create(context, R.drawable.ic_live_dot_anim)?.let { dot ->
                    val callback = AnimatableImageController()
                    // The view keeps the drawable and its callback, so the animation can be
                    // handled outside this bind.
                    liveView.animationCallback = callback
                    liveView.animatedDrawable = dot
                    liveView.findViewById<ImageView>(R.id.paramLive).setImageDrawable(dot)
                    dot.registerAnimationCallback(callback)
                    dot.start()
                }
            }
            NewsItemType.WEATHER -> (view as WeatherView).attachService(eventListener, service)
            NewsItemType.AD -> (view as RectangleAdContentView).setData(block.data as AdPlace)
            NewsItemType.MORE_CHANNELS -> (view as MoreChannelsView).setListener(eventListener)
            NewsItemType.CHANNEL -> bindChannel(view, block.data as NewsListRepository)
        }
    }

    private fun bindSpecial(view: View, special: ASpecialNews) {
        // A missing or malformed colour string falls back to dark grey. The same colour is also
        // given to the part adapter.
        val color = runCatching { Color.parseColor(special.rawColor) }.getOrDefault(Color.DKGRAY)
        view.setBackgroundColor(color)
        view.findViewById<SpecialViewGroup>(R.id.specialHeader).apply {
            this.service = this@NewsAdapter.service
            this.eventListener = this@NewsAdapter.eventListener
            findViewById<TextView>(R.id.label).text = special.header
            // The header is hidden when it is null or blank.
            visibility = if (special.header.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        val adapter = SpecialPartAdapter(context, service, eventListener, color).apply { newsItems = special.news }
        view.findViewById<RecyclerView>(R.id.partList).apply {
            // The grid's span count comes from the adapter's header count, and the lookup gives
            // each cell its width.
            layoutManager = GridLayoutManager(context, adapter.getHeaderCount()).apply {
                spanSizeLookup = SpecialSpanSizeLookup(adapter)
            }
            this.adapter = adapter
        }
    }

    private fun bindChannel(view: View, channel: NewsListRepository) {
        view.setBackgroundColor(Color.TRANSPARENT)
        view.findViewById<TextView>(R.id.partLabel).apply {
            text = channel.title
            visibility = View.VISIBLE
            setOnClickListener { eventListener.onValueChanged(ChannelLabelClickEvent(channel.channelId)) }
        }
        // LIST_BIG and LIST_SMALL share ListPartAdapter. The when is exhaustive over
        // CategoryViewType.
        val adapter = when (channel.viewType) {
            CategoryViewType.LIST_BIG, CategoryViewType.LIST_SMALL -> ListPartAdapter(context, service, eventListener)
            CategoryViewType.TILE_BIG -> TilePartAdapter(context, service, eventListener)
            CategoryViewType.TILE_SMALL -> MixedPartAdapter(context, service, eventListener)
        }
        adapter.channelId = channel.channelId
        // Cached news show at once. Until a load finishes, the part is empty.
        adapter.newsItems = partNews[channel.channelId] ?: emptyList()
        val recycler = view.findViewById<RecyclerView>(R.id.partList)
        recycler.layoutManager = GridLayoutManager(context, adapter.getHeaderCount()).apply {
            spanSizeLookup = PartSpanSizeLookup(adapter, channel)
        }
        recycler.adapter = adapter
        // Only uncached channels are fetched, so scrolling a loaded part back into view does not
        // fetch again.
        if (channel.channelId !in partNews) loadPart(channel, adapter)
    }

    /**
     * The first channel's part starts after its lead news, which the first block shows.
     */
    private fun loadPart(channel: NewsListRepository, adapter: NewsAdapter2) {
        // Only true when there is a lead news and this channel is the first channel.
        val isFirst = channel.channelId == firstChannel.channelId && firstNews != null
        val type = if (isFirst) NewsItemType.FIRST_NEWS else NewsItemType.CHANNEL
        // The first channel asks for one extra item to make up for the dropped lead news. If
        // calculateSpanCount gives 6, then 7 items are taken from page 0, the first is dropped,
        // and 6 are shown.
        val count = adapter.calculateSpanCount(type, channel) + if (isFirst) 1 else 0
        disposables.add(
            // A channel with fewer news than its part's grid shows the news it has.
            Single.fromCallable { channel.getOrCreateChannelPages().getPage(0).list.take(count) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ news ->
                    val shown = if (isFirst) news.drop(1) else news
                    // The shown list is cached, not the raw one, so rebinding never shows the lead
                    // news twice. This runs on the main thread, like every other use of partNews.
                    partNews[channel.channelId] = shown
                    adapter.newsItems = shown
                    // The adapter passed in may already be off screen. The cache still holds the
                    // news for the next bind.
                    adapter.notifyDataSetChanged()
                }, { Timber.w(it, "Part of ${channel.channelId} not loaded") })
        )
    }
}
