/*
 * ViewModel holding a mutable LiveData title string for observers to share.
 */
package news.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TitleViewModel : ViewModel() {
    val title = MutableLiveData<String>()
}
