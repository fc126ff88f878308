// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which no registry serves:
// the completion callback of a Task (FirebasePushProvider's token listener).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
