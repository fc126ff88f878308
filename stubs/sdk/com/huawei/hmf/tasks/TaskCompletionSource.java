// Stand-in for Huawei HMF tasks (com.huawei.hmf.tasks), which no registry serves: written from the app's calls.
package com.huawei.hmf.tasks;

/** Owns a Task and completes it with the value or the exception that the work produced. */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }
}
