// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.source), which no registry serves: what a
// SimpleExoPlayer is prepared with.
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;

import java.io.IOException;

public interface MediaSource {
    /** Stand-in plumbing: sets this source as the data source of the player that plays it. */
    void prepareSource(MediaPlayer player) throws IOException;
}
