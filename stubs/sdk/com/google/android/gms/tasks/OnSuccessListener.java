// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which no registry serves:
// the success callback of a Task, as the app's location, push and deep-link code implements it.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
