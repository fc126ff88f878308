// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.upstream), which no registry serves:
// the shared instance passed to the SimpleExoPlayer constructor. Android's MediaPlayer measures its
// own bandwidth, so this holds nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultBandwidthMeter {
    private static DefaultBandwidthMeter singleton;

    private DefaultBandwidthMeter() {
    }

    public static synchronized DefaultBandwidthMeter getSingletonInstance(Context context) {
        if (singleton == null) singleton = new DefaultBandwidthMeter();
        return singleton;
    }
}
