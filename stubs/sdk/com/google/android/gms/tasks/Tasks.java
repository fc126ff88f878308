// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which no registry serves:
// call() runs a piece of work on an executor and completes its Task with what the work returned or
// threw; await() blocks (off the main thread) until a Task completes.
package com.google.android.gms.tasks;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> call(Executor executor, Callable<TResult> work) {
        Task<TResult> task = new Task<>();
        executor.execute(() -> {
            TResult value;
            try {
                value = work.call();
            } catch (Exception e) {
                task.complete(null, e);
                return;
            }
            task.complete(value, null);
        });
        return task;
    }

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main application thread");
        }
        if (!task.isComplete()) {
            CountDownLatch done = new CountDownLatch(1);
            task.addOnCompleteListener(Runnable::run, t -> done.countDown());
            done.await();
        }
        if (task.getException() != null) throw new ExecutionException(task.getException());
        return task.getResult();
    }
}
