// Stand-in for Huawei HMF tasks (com.huawei.hmf.tasks), which no registry serves: written from the app's calls.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Executors for task listeners and work. */
public final class TaskExecutors {
    private static Executor ui;

    private TaskExecutors() {
    }

    /** Posts each command to the main looper. */
    public static synchronized Executor uiThread() {
        if (ui == null) {
            Handler main = new Handler(Looper.getMainLooper());
            ui = main::post;
        }
        return ui;
    }
}
