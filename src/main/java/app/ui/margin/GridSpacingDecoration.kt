/*
 * Spaces grid items by rewriting each item view's margins and padding while offsets are computed,
 * leaving outRect at zero. Only ExtraMarginView items change, and the casts require
 * GridLayoutManager and its layout params. Horizontal spacing depends on the item's column;
 * vertical margins and bottom padding use extraMargin, gated by the view's flags and by first- or
 * last-row checks.
 */
package app.ui.margin

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

class GridSpacingDecoration(
    val spacing: Int,
    val extraMargin: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view is ExtraMarginView) {
            val spanIndex = (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
            val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
            val itemCount = (parent.layoutManager as GridLayoutManager).itemCount
            val index = (view.layoutParams as GridLayoutManager.LayoutParams).viewLayoutPosition
            Timber.d("spanIndex: $spanIndex, $index, itemCount: $itemCount, spanCount: $spanCount, extraTopMargin: ${view.extraTopMargin}, extraBottomMargin: ${view.extraBottomMargin}")

            // Vertical margins and bottom padding start at extraMargin and are cleared below
            // unless the view's flags or row call for them; top padding always keeps it.
            var (left, right, top, bottom) = arrayOf(0, 0, extraMargin, extraMargin)
            var (paddingLeft, paddingRight, paddingTop, paddingBottom) = arrayOf(
                0,
                0,
                extraMargin,
                extraMargin
            )

            when (spanCount) {
                1 -> {
                    paddingLeft = spacing
                    paddingRight = paddingLeft
                }
                else -> {
                    // With spacing 24 and 3 spans, column 0 gets left margin 12 and padding 12
                    // left, 8 right; the last column mirrors that; a middle column gets padding 16
                    // on each side.
                    when (spanIndex) {
                        0 -> {
                            left = spacing / 2
                            paddingLeft = spacing / 2
                            paddingRight = spacing / spanCount
                        }

                        spanCount - 1 -> {
                            right = spacing / 2
                            paddingRight = spacing / 2
                            paddingLeft = spacing / spanCount
                        }

                        else -> {
                            paddingLeft = spacing * 2 / spanCount
                            paddingRight = spacing * 2 / spanCount
                        }
                    }
                }
            }

            // 1 when the item sits in the last row of the grid
            val isBottom = if (itemCount - spanCount <= index && itemCount > index) 1 else 0
            // bottom padding is kept only for views that ask for it or for the last row
            val isEndPadding = if (view.supportsEndPadding() || isBottom == 1) 1 else 0

            // The first-row test holds when the position equals the span index or exceeds it by
            // one, e.g. position 0 in column 0 or position 2 in column 2.
            val extraMarginTop =
                view.supportsTopMargin() && (view.extraTopMargin || (index - 1 <= spanIndex && index >= spanIndex))
            val extraMarginBottom = view.supportsBottomMargin() && (view.extraBottomMargin || isBottom == 1)

            Timber.d("extraMarginTop: $extraMarginTop, extraMarginBottom: $extraMarginBottom")

            top = if (extraMarginTop) top else 0
            bottom = if (extraMarginBottom) bottom else 0

            val gridLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams

            // Margins go into the view's own layout params rather than outRect, and reassigning
            // them makes the view request layout.
            gridLayoutParams.setMargins(left, top, right, bottom)
            view.layoutParams = gridLayoutParams
            view.setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                if (isEndPadding == 1) paddingBottom else 0
            )
        }
    }
}
