/*
 * Scrolls to the top and reloads when the selected tab becomes "home", then resets the tab value
 * to null, which this observer ignores.
 */
package app.home.feed

import androidx.lifecycle.Observer

class ScrollToTopObserver(private val adapter: NewsAdapter, private val fragment: NewsListFragment) : Observer<String?> {
	override fun onChanged(t: String?) {
		if (t == "home") {
			fragment.newsRecycler.scrollToPosition(0)
			adapter.reload()
			fragment.viewModel.selectedTab.value = null
		}
	}
}
