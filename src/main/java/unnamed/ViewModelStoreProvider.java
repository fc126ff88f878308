package unnamed;

import androidx.activity.ComponentActivity;

/**
 * Both ids return the activity's ViewModelStore, and the object must be a ComponentActivity. Ids
 * other than 0 and 1 throw NullPointerException.
 */
public final class ViewModelStoreProvider extends h0.p.c.j implements h0.p.b.a<c0.o.y> {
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
                throw null;
            }
            c0.o.y viewModelStore = ((ComponentActivity) this.activity).getViewModelStore();
            h0.p.c.i.a(viewModelStore, "viewModelStore");
            return viewModelStore;
        }
        c0.o.y viewModelStore2 = ((ComponentActivity) this.activity).getViewModelStore();
        h0.p.c.i.a(viewModelStore2, "viewModelStore");
        return viewModelStore2;
    }
}
