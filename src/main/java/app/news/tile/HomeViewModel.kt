package app.news.tile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * channel holds the selected channel id, or "home".
 */
class HomeViewModel : ViewModel() {
    val channel = MutableLiveData<String?>()

    /**
     * The selected tab under the names the lists observe it by; a list resets it to null once
     * handled.
     */
    val counts: MutableLiveData<String?>
        get() = channel
    val selectedTab: MutableLiveData<String?>
        get() = channel
}
