package app.news.tile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * channel holds the selected channel id, or "home".
 */
class HomeViewModel : ViewModel() {
    val channel = MutableLiveData<String>()
}
