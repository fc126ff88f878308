/*
 * Executor that hands each Runnable to an RxJava scheduler with scheduleDirect: BACKGROUND (id 0)
 * uses Schedulers.io() and MAIN_THREAD (id 1) the Android main-thread scheduler.
 */
package unnamed;

import java.util.concurrent.Executor;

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
            io.reactivex.schedulers.Schedulers.io().scheduleDirect(runnable);
        } else if (id == 1) {
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(runnable);
        } else {
            // Only an instance built with another id gets here, and it throws NullPointerException
            // through throw null.
            throw null;
        }
    }
}
