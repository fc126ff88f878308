package app.layout.lifestyle

import android.os.Bundle
import android.view.View
import app.channel2.NewsListRepository
import app.news.list.AbstractNewsFragment
import pl.pomponik.plotki.obsalix.news.R

/**
 * One channel's news list for lifestyle channels (photo tiles), laid out by HomeLayoutConfig. The channel comes in the
 * arguments (LifestyleFragmentArgs).
 */
class LifestyleFragment : AbstractNewsFragment() {

    override fun getNewsRepository(): NewsListRepository {
        val channelId = LifestyleFragmentArgs.fromBundle(requireArguments()).channelId
        return feedService.getChannel(channelId)
            ?: throw IllegalStateException("Unknown channel $channelId")
    }

    override fun getLayoutResId(): Int = R.layout.list_loader_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = HomeLayoutConfig(requireContext(), feedService, this).also { setupGridLayout(it) }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Pull to refresh fetches the channel anew.
     */
    override fun onRefresh() {
        loadInitialNews()
    }

    companion object {
        fun newInstance(channelId: String) = LifestyleFragment().apply {
            arguments = Bundle().apply { putString("channelId", channelId) }
        }
    }
}
