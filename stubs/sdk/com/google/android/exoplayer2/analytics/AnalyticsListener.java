// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.analytics), which no registry serves: the
// playback events ObsalixVideoEmbedView follows, each with the time it happened.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
    final class EventTime {
        /** SystemClock.elapsedRealtime() (through the player's Clock) when the event happened. */
        public final long realtimeMs;

        EventTime(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }

    default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
    }

    default void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
    }

    default void onSeekStarted(EventTime eventTime) {
    }

    default void onSeekProcessed(EventTime eventTime) {
    }

    default void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
    }
}
