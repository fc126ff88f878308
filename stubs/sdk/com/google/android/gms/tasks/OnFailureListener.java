// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which no registry serves:
// the failure callback of a Task.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
