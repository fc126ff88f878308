// Stand-in for Huawei HMF tasks (com.huawei.hmf.tasks), which no registry serves: written from the app's calls.
package com.huawei.hmf.tasks;

/** Called with the result of a task that succeeded. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
