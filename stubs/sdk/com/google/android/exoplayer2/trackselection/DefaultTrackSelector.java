// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.trackselection), which no registry
// serves: passed to the SimpleExoPlayer constructor. Android's MediaPlayer selects its own tracks,
// so this holds nothing.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

public class DefaultTrackSelector {
    public DefaultTrackSelector(Context context) {
    }
}
