package app.layout.listbig

import android.os.Bundle
import android.view.View
import app.channel2.NewsListRepository
import app.news.list.AbstractNewsFragment
import pl.pomponik.plotki.obsalix.news.R

/**
 * One channel's news list for lists with big headers, laid out by ListBigLayoutConfig. The channel comes in the
 * arguments (ListBigFragmentArgs).
 */
class ListBigFragment : AbstractNewsFragment() {

    override fun getNewsRepository(): NewsListRepository {
        val channelId = ListBigFragmentArgs.fromBundle(requireArguments()).channelId
        return feedService.getChannel(channelId)
            ?: throw IllegalStateException("Unknown channel $channelId")
    }

    override fun getLayoutResId(): Int = R.layout.list_loader_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = ListBigLayoutConfig(requireContext(), feedService, this).also { setupGridLayout(it) }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Pull to refresh fetches the channel anew.
     */
    override fun onRefresh() {
        loadInitialNews()
    }

    companion object {
        fun newInstance(channelId: String) = ListBigFragment().apply {
            arguments = Bundle().apply { putString("channelId", channelId) }
        }
    }
}
