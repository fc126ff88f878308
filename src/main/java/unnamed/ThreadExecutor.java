package unnamed;

import java.util.concurrent.Executor;

/**
 * BACKGROUND uses id 0 and MAIN_THREAD uses id 1. Any other id makes every execute call throw
 * NullPointerException.
 */
public final class ThreadExecutor implements Executor {
    public static final ThreadExecutor BACKGROUND = new ThreadExecutor(0);
    public static final ThreadExecutor MAIN_THREAD = new ThreadExecutor(1);
    public final int id;

    public ThreadExecutor(int id) {
        this.id = id;
    }

    @Override
    public final void execute(Runnable runnable) {
        int id = this.id;
        if (id == 0) {
            e0.d.c0.a.b_3.a(runnable);
        } else if (id == 1) {
            e0.d.x.a.a.a().a(runnable);
        } else {
            throw null;
        }
    }
}
