// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.analytics), which no registry serves:
// stamps each playback event of its player with the Clock's time and hands it to every
// AnalyticsListener.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.Clock;

import java.util.concurrent.CopyOnWriteArraySet;

public class AnalyticsCollector {
    private final Clock clock;
    private final CopyOnWriteArraySet<AnalyticsListener> listeners = new CopyOnWriteArraySet<>();

    public AnalyticsCollector(Clock clock) {
        this.clock = clock;
    }

    public void addListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    private AnalyticsListener.EventTime now() {
        // Event times carry only the clock's elapsed realtime here, where ExoPlayer's EventTime
        // also holds the timeline, window index, media period and playback positions.
        return new AnalyticsListener.EventTime(clock.elapsedRealtime());
    }

    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        AnalyticsListener.EventTime t = now();
        for (AnalyticsListener l : listeners) l.onPlayerStateChanged(t, playWhenReady, playbackState);
    }

    public void onIsPlayingChanged(boolean isPlaying) {
        AnalyticsListener.EventTime t = now();
        for (AnalyticsListener l : listeners) l.onIsPlayingChanged(t, isPlaying);
    }

    public void onSeekStarted() {
        AnalyticsListener.EventTime t = now();
        for (AnalyticsListener l : listeners) l.onSeekStarted(t);
    }

    public void onSeekProcessed() {
        AnalyticsListener.EventTime t = now();
        for (AnalyticsListener l : listeners) l.onSeekProcessed(t);
    }

    public void onSurfaceSizeChanged(int width, int height) {
        AnalyticsListener.EventTime t = now();
        for (AnalyticsListener l : listeners) l.onSurfaceSizeChanged(t, width, height);
    }
}
