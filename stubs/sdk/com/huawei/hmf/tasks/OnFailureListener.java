// Stand-in for Huawei HMF tasks (com.huawei.hmf.tasks), which no registry serves: written from the app's calls.
package com.huawei.hmf.tasks;

/** Called with the exception of a task that failed. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
