/*
 * Shows weather rows in a RecyclerView. The items list mixes WeatherDayHeader rows, drawn by
 * WeatherDateView, with WeatherItem rows, drawn by WeatherItemView. getItemViewType maps each
 * entry to a view type, onCreateViewHolder builds that view at itemWidth, and onBindViewHolder
 * fills it from the same position. No rows show while loading is true. dayMode decides how each
 * item's time and temperature read.
 */
package app.portal.news.ui.list.home.weather

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.obsalix.news.list.type.home.weather.WeatherDateView
import pl.obsalix.news.list.type.home.weather.WeatherItemView
import pl.pomponik.plotki.obsalix.news.R

/**
 * The weather list: hours with a header per day, or days. itemWidth is the width in pixels of
 * one item. Nothing is shown while loading.
 */
class WeatherAdapter(private val itemWidth: Int, var dayMode: Boolean) :
    RecyclerView.Adapter<WeatherAdapter.Holder>() {

    var items: List<WeatherListItem> = emptyList()
    var dayItems: List<WeatherListItem> = emptyList()
    var hourItems: List<WeatherListItem> = emptyList()
    var loading = true

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * While loading is true the count is 0, even when items is already filled.
     */
    override fun getItemCount(): Int = if (loading) 0 else items.size

    /**
     * WeatherListItem is sealed, so this when needs no else branch.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is WeatherDayHeader -> TYPE_HEADER
        is WeatherItem -> TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = if (viewType == TYPE_HEADER) WeatherDateView(parent.context) else WeatherItemView(parent.context)
        // Header and item rows alike get the fixed width itemWidth.
        view.layoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = items[position]) {
            is WeatherDayHeader -> (holder.itemView as WeatherDateView).setData(item.date)
            is WeatherItem -> with(holder.itemView) {
                val period = item.period
                // Days show their date and both temperatures; hours show the hour and one.
                findViewById<TextView>(R.id.tvTime).text = if (dayMode) period.date else period.hour.orEmpty()
                // In day mode, tempMax 20 with tempMin null reads "20° / -°". In hour mode the
                // first non-null of tempMax and tempMin is shown.
                findViewById<TextView>(R.id.tvTemp).text = if (dayMode) {
                    "${period.tempMax ?: "-"}° / ${period.tempMin ?: "-"}°"
                } else {
                    "${period.tempMax ?: period.tempMin ?: "-"}°"
                }
                findViewById<View>(R.id.weatherIcon).contentDescription = period.iconId?.toString()
            }
        }
    }

    companion object {
        /**
         * Any code other than TYPE_HEADER is built as an item view.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
