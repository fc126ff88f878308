/*
 * Runs an optional callback just before its view hierarchy's instance state is saved, then saves
 * normally; the pager fragment uses it to end tile lifecycles first.
 */
package pl.obsalix.news.list

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import androidx.constraintlayout.widget.ConstraintLayout

class RootConstrainLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Invoked before the view hierarchy state is saved
    var beforeSaveState: (() -> Unit)? = null

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        beforeSaveState?.invoke()
        super.dispatchSaveInstanceState(container)
    }
}
