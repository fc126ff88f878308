// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.util), which no registry serves: the time
// source of analytics event times; DEFAULT is Android's SystemClock.
package com.google.android.exoplayer2.util;

import android.os.SystemClock;

public interface Clock {
    Clock DEFAULT = SystemClock::elapsedRealtime;

    long elapsedRealtime();
}
