/*
 * Returns the default ViewModelProvider.Factory of a ComponentActivity when invoked; ids 0 and 1
 * run the same code, so both give the same result for the same activity.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public final class ViewModelFactoryProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int id;
    public final Object activity;

    public ViewModelFactoryProvider(int id, Object activity) {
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
            // The factory is fetched on every invoke, not cached, so each call returns what the
            // activity supplies at that moment.
            androidx.lifecycle.ViewModelProvider.Factory defaultViewModelProviderFactory = ((ComponentActivity) this.activity).getDefaultViewModelProviderFactory();
            return defaultViewModelProviderFactory;
        }
        androidx.lifecycle.ViewModelProvider.Factory defaultViewModelProviderFactory2 = ((ComponentActivity) this.activity).getDefaultViewModelProviderFactory();
        return defaultViewModelProviderFactory2;
    }
}
