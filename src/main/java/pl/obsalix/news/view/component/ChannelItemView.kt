/*
 * Inflates a channel row and switches it between a normal look and an edit look through two
 * constraint groups.
 */
package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.Group
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.pomponik.plotki.obsalix.news.R

class ChannelItemView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.channel_view, this, true)
  }

  fun setEditMode(editMode: Boolean) {
    // The two groups are always opposite. With editMode true, the edit group is visible, the
    // normal group is gone and the row is not clickable; false reverses all three.
    findViewById<Group>(ViewIds.editModeGroup).visibility = if (editMode) View.VISIBLE else View.GONE
    findViewById<Group>(ViewIds.normalModeGroup).visibility = if (editMode) View.GONE else View.VISIBLE
    isClickable = !editMode
  }

}
