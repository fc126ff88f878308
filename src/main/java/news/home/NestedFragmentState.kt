/*
 * Saved-state config under a fixed provider key; linkedMapOf keeps pairs in given order, later
 * duplicates winning.
 */
package news.home

import app.ui.util.SavedStateConfig
import app.ui.util.SavedStateProperty

class NestedFragmentState(vararg pairs: Pair<String, SavedStateProperty<out BaseFragment2, Any?>>) :
    SavedStateConfig<BaseFragment2>(
        "nestedFragmentSavedState",
        linkedMapOf(*pairs)
    )
