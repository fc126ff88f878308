/*
 * Holds an observable, initially empty map of string keys to integer counts.
 */
package app.news.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ClickCountViewModel : ViewModel() {
  val counts = MutableLiveData<HashMap<String,Int>>(hashMapOf())
}
