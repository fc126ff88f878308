// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: passed to the
// SimpleExoPlayer constructor. Android's MediaPlayer buffers by itself, so this holds nothing.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
    public DefaultLoadControl() {
    }
}
