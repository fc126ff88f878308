// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, 2.11-era API), which no registry serves:
// a player that plays its MediaSource with Android's MediaPlayer and reports ExoPlayer's states
// (idle, buffering, ready, ended), seeks and play/pause changes to its listeners and, through its
// AnalyticsCollector, to analytics listeners. Video goes to the SurfaceView a PlayerView gives it.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Clock;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {
    private static final String TAG = "SimpleExoPlayer";
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final AnalyticsCollector analytics;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final MediaPlayer media = new MediaPlayer();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean playing;
    private boolean prepared;
    private boolean released;
    private long pendingSeekMs = -1;
    private SurfaceView surfaceView;
    private SurfaceHolder display;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            analytics.onSurfaceSizeChanged(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            setDisplay(null);
            analytics.onSurfaceSizeChanged(0, 0);
        }
    };

    /**
     * Events are delivered on the looper of the thread that builds the player. DRM is not
     * supported: drmSessionManager must be null.
     */
    protected SimpleExoPlayer(Context context, DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector,
                           DefaultLoadControl loadControl, Object drmSessionManager, DefaultBandwidthMeter bandwidthMeter,
                           AnalyticsCollector analyticsCollector, Clock clock, Looper looper) {
        // Of the constructor's arguments only the analytics collector is kept: the renderers
        // factory, track selector, load control, bandwidth meter, clock and looper are ignored
        // here, unlike ExoPlayer, which plays through each of them.
        if (drmSessionManager != null) throw new IllegalArgumentException("DRM is not supported");
        analytics = analyticsCollector;
        media.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingSeekMs >= 0) media.seekTo((int) pendingSeekMs);
            setState(STATE_READY);
        });
        media.setOnSeekCompleteListener(mp -> {
            pendingSeekMs = -1;
            analytics.onSeekProcessed();
            if (state == STATE_ENDED) setState(STATE_READY);
        });
        media.setOnCompletionListener(mp -> setState(STATE_ENDED));
        media.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) setState(STATE_BUFFERING);
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) setState(STATE_READY);
            return false;
        });
        // A playback error is only logged and turns the state to idle here; ExoPlayer also reports
        // it to listeners through onPlayerError, which this stub's EventListener does not have.
        media.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "playback error " + what + "/" + extra);
            prepared = false;
            setState(STATE_IDLE);
            return true;
        });
    }

    /** ExoPlayer 2.11's builder: defaults for whatever is not set, events on the builder's thread's looper. */
    public static final class Builder {
        private final Context context;
        private final DefaultRenderersFactory renderersFactory;
        private DefaultTrackSelector trackSelector;
        private DefaultLoadControl loadControl;
        private DefaultBandwidthMeter bandwidthMeter;
        private AnalyticsCollector analyticsCollector;
        private Clock clock = Clock.DEFAULT;
        private Looper looper;

        public Builder(Context context) {
            this(context, new DefaultRenderersFactory(context));
        }

        public Builder(Context context, DefaultRenderersFactory renderersFactory) {
            this.context = context;
            this.renderersFactory = renderersFactory;
        }

        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public Builder setLoadControl(DefaultLoadControl loadControl) {
            this.loadControl = loadControl;
            return this;
        }

        public Builder setBandwidthMeter(DefaultBandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
            return this;
        }

        public Builder setAnalyticsCollector(AnalyticsCollector analyticsCollector) {
            this.analyticsCollector = analyticsCollector;
            return this;
        }

        public Builder setClock(Clock clock) {
            this.clock = clock;
            return this;
        }

        /**
         * The looper is passed on but the constructor ignores it, so events arrive wherever
         * MediaPlayer posts its callbacks, unlike ExoPlayer, which calls listeners on this looper.
         */
        public Builder setLooper(Looper looper) {
            this.looper = looper;
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context, renderersFactory,
                    trackSelector != null ? trackSelector : new DefaultTrackSelector(context),
                    loadControl != null ? loadControl : new DefaultLoadControl(), null,
                    bandwidthMeter != null ? bandwidthMeter : DefaultBandwidthMeter.getSingletonInstance(context),
                    analyticsCollector != null ? analyticsCollector : new AnalyticsCollector(clock), clock,
                    looper != null ? looper : com.google.android.exoplayer2.util.Util.getLooper());
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analytics.addListener(listener);
    }

    /** Prepares from the start, as prepare(mediaSource, true, true). */
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /** resetPosition false keeps the current position for the new source; resetState has no further effect here. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) return;
        long position = getCurrentPosition();
        pendingSeekMs = resetPosition || position <= 0 ? -1 : position;
        prepared = false;
        media.reset();
        setState(STATE_BUFFERING);
        try {
            mediaSource.prepareSource(media);
            if (display != null) media.setDisplay(display);
            media.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open the media source", e);
            setState(STATE_IDLE);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        stateChanged();
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        if (released) return;
        analytics.onSeekStarted();
        pendingSeekMs = Math.max(0, positionMs);
        if (prepared) media.seekTo((int) pendingSeekMs);
    }

    public long getCurrentPosition() {
        if (pendingSeekMs >= 0 || !prepared) return Math.max(0, pendingSeekMs);
        return media.getCurrentPosition();
    }

    public long getDuration() {
        if (!prepared) return TIME_UNSET;
        int duration = media.getDuration();
        return duration < 0 ? TIME_UNSET : duration;
    }

    /**
     * Stopping here forgets the position, so getCurrentPosition then returns 0, unlike ExoPlayer's
     * stop(), which does not reset the playback position.
     */
    public void stop() {
        if (released) return;
        if (prepared) media.stop();
        prepared = false;
        pendingSeekMs = -1;
        setState(STATE_IDLE);
    }

    public void release() {
        if (released) return;
        released = true;
        setVideoSurfaceView(null);
        media.release();
        prepared = false;
        listeners.clear();
    }

    /** Stand-in plumbing for PlayerView: the view video is drawn into (null to detach). */
    public void setVideoSurfaceView(SurfaceView view) {
        if (surfaceView != null) surfaceView.getHolder().removeCallback(surfaceCallback);
        surfaceView = view;
        setDisplay(null);
        if (view == null) return;
        SurfaceHolder holder = view.getHolder();
        holder.addCallback(surfaceCallback);
        if (holder.getSurface() != null && holder.getSurface().isValid()) setDisplay(holder);
    }

    private void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (!released) media.setDisplay(holder);
    }

    /**
     * Listeners are told on every call, even when neither the state nor playWhenReady changed,
     * where ExoPlayer calls onPlayerStateChanged only on a change.
     */
    private void setState(int newState) {
        state = newState;
        stateChanged();
    }

    /** Tells the listeners, then starts or pauses the media player to match. */
    private void stateChanged() {
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        analytics.onPlayerStateChanged(playWhenReady, state);
        boolean shouldPlay = playWhenReady && state == STATE_READY;
        if (prepared && shouldPlay != media.isPlaying()) {
            if (shouldPlay) media.start();
            else media.pause();
        }
        if (shouldPlay != playing) {
            playing = shouldPlay;
            analytics.onIsPlayingChanged(shouldPlay);
        }
    }
}
