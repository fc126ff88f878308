/*
 * Gives ITEM positions one span and every other type the adapter's header count, so with a count
 * of 2 two ITEM cells share a row.
 */
package app.list.special

import androidx.recyclerview.widget.GridLayoutManager
import app.home.feed.NewsAdapter2
import app.list.part.PartListElementType

class SpecialSpanSizeLookup(private val adapter: NewsAdapter2) : GridLayoutManager.SpanSizeLookup() {
	override fun getSpanSize(position: Int): Int {
		val itemType = adapter.getItemTypeAt(position)
		return if(itemType == PartListElementType.ITEM) 1 else adapter.getHeaderCount()
	}
}
