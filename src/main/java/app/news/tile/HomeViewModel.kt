package app.news.tile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * channel holds the selected channel id, or "home".
 */
class HomeViewModel : ViewModel() {
    val channel = MutableLiveData<String?>()

    /**
     * The id of a tab tapped again while shown ("home" for the home tab): its list scrolls to the
     * top and reloads, then resets this to null.
     */
    val selectedTab = MutableLiveData<String?>()
}
