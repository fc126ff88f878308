package unnamed;

import androidx.activity.ComponentActivity;

/**
 * Both ids return the activity's default ViewModel provider factory through the same call. Ids
 * other than 0 and 1 throw NullPointerException.
 */
public final class ViewModelFactoryProvider extends h0.p.c.j implements h0.p.b.a<c0.o.x.b> {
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
                throw null;
            }
            // The object must be a ComponentActivity, or the cast throws ClassCastException.
            c0.o.x.b defaultViewModelProviderFactory = ((ComponentActivity) this.activity).getDefaultViewModelProviderFactory();
            h0.p.c.i.a(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
            return defaultViewModelProviderFactory;
        }
        c0.o.x.b defaultViewModelProviderFactory2 = ((ComponentActivity) this.activity).getDefaultViewModelProviderFactory();
        h0.p.c.i.a(defaultViewModelProviderFactory2, "defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory2;
    }
}
