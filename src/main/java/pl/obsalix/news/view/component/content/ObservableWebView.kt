/*
 * A WebView that records the deepest scroll offset reached and passes each scroll change, with its
 * delta, to an OnScrollListener. Once a drag has actually moved the content, it asks its parent
 * not to intercept touches.
 */
package pl.obsalix.news.view.component.content

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class ObservableWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * This value only grows: scrolling to 800 and then back to 300 leaves it at 800.
     */
    var maxScrollY = 0
        private set
    private var isScrolling = false
    private var touchStartY = 0

    var onScrollListener: NewsView.OnScrollListener? = null

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
        if (scrollY > maxScrollY) {
            maxScrollY = scrollY
        }

        // dy is positive when scrolling down; for example, going from 300 to 340 gives 40.
        onScrollListener?.onScroll(scrollY, scrollY - oldScrollY)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = super.onTouchEvent(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The offset at touch start is the baseline that later moves are compared against.
                touchStartY = scrollY
            }

            MotionEvent.ACTION_MOVE -> {
                // A move only counts as scrolling once the scroll position has changed
                if (!isScrolling && touchStartY != scrollY) {
                    isScrolling = true
                }
            }

            MotionEvent.ACTION_UP -> {
                isScrolling = false
                touchStartY = 0
            }

            MotionEvent.ACTION_CANCEL -> {
                isScrolling = false
                touchStartY = 0
            }
            else -> {
                // Nothing to process
            }
        }

        // Called on every event: it is true while a drag scrolls the content and false after UP or
        // CANCEL, so the parent can intercept again on the next gesture.
        parent.requestDisallowInterceptTouchEvent(isScrolling)

        // Value returned by internal 'onTouchEvent'
        return handled
    }
}
