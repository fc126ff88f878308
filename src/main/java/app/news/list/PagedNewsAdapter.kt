/*
 * Shows paged news items with ad rows at fixed adapter positions and, while more pages may load, a
 * trailing spinner row that can become a retry prompt. getItemCount, itemTypeAt and
 * onBindViewHolder share one row model, in which news rows map to list indexes by subtracting the
 * ads at or before them. submitList moves a weak load-state listener onto each new list.
 * End-of-list events then drop the spinner or show the error.
 */
package app.news.list

import app.channel2.retry
import app.channel2.removeWeakLoadStateListener
import app.channel2.addWeakLoadStateListener
import app.channel2.LoadStateListener
import app.channel2.LoadType
import app.channel2.LoadState
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.ad.place.AdPlace
import app.info.events.ValueListener
import app.feed.service.FeedService
import app.news.NewsItem
import app.ui.margin.ExtraMarginView
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.view.component.AbstractNewsView
import pl.obsalix.news.view.component.RectangleAdContentView
import java.util.WeakHashMap

/**
 * Adapter do prezentowania podanych [NewsItem] danemu [eventListener]
 *
 * Wybór widoku ([ItemType.BIG_ITEM] / [ItemType.ITEM]) dla pozycji w tym ciągu zależy od wyniku z metody
 * [isBigItemPosition]
 *
 * Specyficzna implementacja adaptera zawiera specyfikacje czy wstawiać widoki reklamowe wg pozycji [adPositions]
 * i/lub ile artykułów wypada między blokami reklamowymi [adSpacing].
 */
abstract class PagedNewsAdapter(
  context: Context,
  val service: FeedService,
  val eventListener: ValueListener
) : PagedListAdapter<NewsItem, PagedNewsAdapter.BaseHolder>(NewsItem.DIFF_CALLBACK), LoadStateListener {

  /**
   * Only the keys are used, as a weakly held set of the ad views this adapter has inflated.
   */
  val adViews = WeakHashMap<RectangleAdContentView, Any>()

  /**
   * AD layouts need a RectangleAdContentView root, and PROGRESS layouts need the error and
   * progress views, because the casts and lookups below depend on them.
   */
  abstract fun layoutFor(itemType: ItemType): Int
  
  // WEJŚCIE: każdy kolejny typ (w konsumencie getItemViewType) uruchomienia widoku zasadza na kolejnych intach
  override fun onCreateViewHolder(parent: ViewGroup, nthItemType: Int): BaseHolder {
    // Turns the ordinal handed out by getItemViewType back into a type.
    val itemType = ItemType.byOrdinal[nthItemType]
    val view = LayoutInflater.from(parent.context).inflate(layoutFor(itemType!!), parent, false)
    return when (itemType) {
      ItemType.ITEM, ItemType.BIG_ITEM -> NewsItemHolder(view)
      ItemType.AD -> {
        adViews[view as RectangleAdContentView] = Any()
        AdHolder(view)
      }
      ItemType.PROGRESS -> {
        // odstęp komunikatu błędu od krawędzi wiersza
        view.findViewById<ConstraintLayout>(ViewIds.error).setPadding(
          ObsalixNewsApplication.appPadding,
          ObsalixNewsApplication.appPadding,
          ObsalixNewsApplication.appPadding,
          ObsalixNewsApplication.appPadding
        )
        // The cast requires the error view's parent to be a FrameLayout.
        val params = view.findViewById<ConstraintLayout>(ViewIds.error).layoutParams as FrameLayout.LayoutParams
        params.leftMargin = ObsalixNewsApplication.appPadding
        params.rightMargin = ObsalixNewsApplication.appPadding
        // Kept so that load-state callbacks can update the spinner without a rebind.
        ErrorHolder(view).also { errorHolder = it }
      }
    }
  }

  override fun getItemViewType(position: Int): Int = itemTypeAt(position).ordinal

  /** Jaki element (jakiego typu) perspektywa/widok ma zostać wstawiona we wskazanym [position]? */
  fun itemTypeAt(position: Int) = when {
    // Checked first, so while hasMore is true the last row is always the spinner.
    hasMore && (position == itemCount - 1) -> ItemType.PROGRESS
    position in adPositions -> ItemType.AD
    // With no ads, big rows fall on multiples of the step, for example 0, 5 and 10 when adSpacing
    // is 2.
    isBigItemPosition(position) -> ItemType.BIG_ITEM
    else -> ItemType.ITEM
  }

  /**
   * Czy we wskazanym [position] ma być zawarty artykuł z dużym nagłówkiem?
   *
   * Duży nagłówek ma pierwszy element i każdy element tuż za reklamą, a za ostatnią reklamą co
   * `2 * [adSpacing] + 1` pozycji (co 4 przy [adSpacing] równym 1).
   */
  open fun isBigItemPosition(position: Int) = position == 0 ||
      position in adPositions.map { it + 1 } ||
      (adPositions.map { it + 1 }.lastOrNull() ?: 0).let { lastAfterAd ->
        position > lastAfterAd &&
            (position - lastAfterAd) % (if (adSpacing == 1) 4 else adSpacing * 2 + 1) == 0
      }

  abstract val adPositions: List<Int>

  /**
   * Parallel to adPositions, so the ad at adPositions[i] is bound with adData[i].
   */
  abstract val adData: List<AdPlace>

  abstract val adSpacing: Int

  override fun getItemCount(): Int {
    val newsCount = super.getItemCount()
    if (newsCount == 0) return 0
    var reklamPrzedPozycja = 0
    // With ascending positions, an ad counts if it fits within the rows filled so far. For
    // example, 5 news items and ads at [2, 5, 20] give 2 ads and 7 rows, plus the spinner for 8.
    adPositions.forEach { if (it <= newsCount + reklamPrzedPozycja) reklamPrzedPozycja++ }
    val pozycjaZReklamą = reklamPrzedPozycja + newsCount
    val wiadomoscSpinnerowa = if (hasMore) 1 else 0
    return pozycjaZReklamą + wiadomoscSpinnerowa
  }

  override fun onBindViewHolder(holder: BaseHolder, position: Int) {
    when (holder) {
      is NewsItemHolder -> {
        // With ads at [2, 5], row 6 shows news item 6 - 2 = 4.
        val rowDiff = adPositions.count { it <= position }
        val newsPosition = position - rowDiff
        // True if any of the next adSpacing rows is big or an ad, which gives extra bottom margin
        // and hides the bottom part.
        val closeToLimit = (position + 1..position + adSpacing).any { (it < itemCount) && (isBigItemPosition(it) || (it in adPositions)) }
        // A big item within the previous adSpacing rows adds top margin.
        val hasExtraTopSpaceForBig = (position - adSpacing until position).any { it >= 0 && isBigItemPosition(it) }
        val newsItem = getItem(newsPosition)!!
        val container = holder.itemView
        // Uses the root itself or its first AbstractNewsView child, and elementAt throws if there
        // is none.
        val view = if (container is AbstractNewsView) container else (container as ViewGroup).children.filter(IsNewsViewPredicate).elementAt(0) as AbstractNewsView
        view.bind(newsItem, service, eventListener)

        if (view is ExtraMarginView) with(view) {
          extraTopMargin = hasExtraTopSpaceForBig
          extraBottomMargin = closeToLimit
        }
        view.topVisible = true
        view.bottomVisible = !closeToLimit
      }
      is AdHolder -> holder.itemView.let {
        (it as RectangleAdContentView).setData(adData[adPositions.indexOf(position)])
      }
      is ErrorHolder -> currentList!!.let { if (hasError) holder.showError(it) else holder.showLoading() }
    }
  }

  private var errorHolder: ErrorHolder? = null

  /**
   * While this is true, getItemCount adds one last row for the spinner.
   */
  var hasMore: Boolean = true
  var hasError: Boolean = false

  /**
   * Follows the load state of the list shown, so the spinner row goes once the list has ended.
   */
  override fun submitList(pagedList: PagedList<NewsItem>?) {
    // Resets the flags so that each new list starts with a spinner row.
    currentList?.removeWeakLoadStateListener(this)
    hasMore = true
    hasError = false
    pagedList?.addWeakLoadStateListener(this)
    super.submitList(pagedList)
  }

  override fun onLoadStateChanged(type: LoadType, state: LoadState, error: Throwable?) {
    // Only end-of-list loads matter, and any such change clears the error first.
    if (type == LoadType.END) {
      hasError = false

      if (state == LoadState.DONE) {
        hasMore = false
        // itemCount now excludes the spinner, so it equals the spinner's old index: with 8 rows
        // before, it becomes 7, which is the removed row.
        notifyItemRemoved(itemCount)

      } else if (state == LoadState.RETRYABLE_ERROR || state == LoadState.ERROR) {
        hasError = true
        // Updates a bound spinner at once, while later binds read hasError.
        errorHolder?.apply { showError(currentList!!) }
      }
    }
  }

  abstract class BaseHolder(view: View) : RecyclerView.ViewHolder(view)
  inner class NewsItemHolder(view: View) : BaseHolder(view)
  inner class AdHolder(view: View) : BaseHolder(view)

  class ErrorHolder(view: View) : BaseHolder(view) {
    fun showError(list: PagedList<NewsItem>) {
      itemView.findViewById<ConstraintLayout>(ViewIds.error).visibility = View.VISIBLE
      itemView.findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
      // Shows the spinner again, then asks the list to retry.
      itemView.findViewById<ConstraintLayout>(ViewIds.error).setOnClickListener {
        showLoading()
        list.retry()
      }
    }

    fun showLoading() {
      // INVISIBLE rather than GONE keeps the error block's space in the layout.
      itemView.findViewById<ConstraintLayout>(ViewIds.error).visibility = View.INVISIBLE
      itemView.findViewById<ProgressBar>(ViewIds.progress).visibility = View.VISIBLE
    }
  }
}
