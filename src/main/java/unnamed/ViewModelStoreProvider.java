/*
 * Returns the ViewModelStore of a ComponentActivity when invoked; ids 0 and 1 run the same code
 * and give the same store for the same activity.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public final class ViewModelStoreProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int id;
    public final Object activity;

    public ViewModelStoreProvider(int id, Object activity) {
        super(0);
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                // Any other id throws NullPointerException through throw null.
                throw null;
            }
            // The store is fetched anew on every invoke rather than cached in this object.
            androidx.lifecycle.ViewModelStore viewModelStore = ((ComponentActivity) this.activity).getViewModelStore();
            return viewModelStore;
        }
        androidx.lifecycle.ViewModelStore viewModelStore2 = ((ComponentActivity) this.activity).getViewModelStore();
        return viewModelStore2;
    }
}
