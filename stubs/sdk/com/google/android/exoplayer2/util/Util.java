// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.util), which no registry serves: the
// looper a player is built on.
package com.google.android.exoplayer2.util;

import android.os.Looper;

public final class Util {
    private Util() {
    }

    /** The calling thread's looper, or the main looper when the thread has none. */
    public static Looper getLooper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }
}
