// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.extractor), which no registry serves:
// passed to ProgressiveMediaSource.Factory. Android's MediaPlayer tells the container from the
// content itself, so this holds nothing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
    public DefaultExtractorsFactory() {
    }
}
