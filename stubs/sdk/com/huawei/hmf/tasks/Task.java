// Stand-in for Huawei HMF tasks (com.huawei.hmf.tasks), which no registry serves: written from the app's calls.
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * The outcome of some work: completed once, by its TaskCompletionSource, with a result or an
 * exception. Listeners run on the given executor (the main thread when none is given), also when
 * they are added after completion.
 */
public class Task<TResult> {
    private final List<Runnable> waiting = new ArrayList<>();
    private final CountDownLatch done = new CountDownLatch(1);
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return addOnSuccessListener(TaskExecutors.uiThread(), listener);
    }

    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> listener) {
        whenDone(executor, () -> {
            if (exception == null) listener.onSuccess(result);
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.uiThread(), listener);
    }

    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        whenDone(executor, () -> {
            if (exception != null) listener.onFailure(exception);
        });
        return this;
    }

    private void whenDone(Executor executor, Runnable action) {
        Runnable onExecutor = () -> executor.execute(action);
        synchronized (this) {
            if (!complete) {
                waiting.add(onExecutor);
                return;
            }
        }
        onExecutor.run();
    }

    /** Completes the task once; a second completion throws IllegalStateException. */
    void complete(TResult value, Exception failure) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = failure;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        done.countDown();
        for (Runnable r : toRun) r.run();
    }

    synchronized boolean isDone() {
        return complete;
    }

    void awaitDone() throws InterruptedException {
        done.await();
    }

    synchronized TResult resultOrNull() {
        return result;
    }

    synchronized Exception failureOrNull() {
        return exception;
    }
}
