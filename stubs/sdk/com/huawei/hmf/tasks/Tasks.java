// Stand-in for Huawei HMF tasks (com.huawei.hmf.tasks), which no registry serves: written from the app's calls.
package com.huawei.hmf.tasks;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** Running work as a task and waiting for a task. */
public final class Tasks {
    private Tasks() {
    }

    /**
     * Blocks until the task completes and returns its result; a failure is thrown as an
     * ExecutionException. Waiting on the main thread for a task not yet complete would block the
     * listeners' thread, so it throws IllegalStateException.
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        if (!task.isDone()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("await must not be called on the UI thread");
            }
            task.awaitDone();
        }
        Exception failure = task.failureOrNull();
        if (failure != null) throw new ExecutionException(failure);
        return task.resultOrNull();
    }

    /** Runs the callable on the executor; the task completes with its value or its exception. */
    public static <TResult> Task<TResult> callInBackground(Executor executor, Callable<TResult> callable) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            TResult value;
            try {
                value = callable.call();
            } catch (Exception e) {
                source.setException(e);
                return;
            }
            source.setResult(value);
        });
        return source.getTask();
    }
}
