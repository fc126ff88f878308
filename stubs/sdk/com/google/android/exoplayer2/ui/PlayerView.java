// Stand-in for ExoPlayer 2's UI (com.google.android.exoplayer2.ui), which no registry serves: a
// frame that shows its player's video on a SurfaceView and, as ExoPlayer's controller does, makes
// the child views with the ids exo_play and exo_pause (declared in the app's layout) start and pause
// the player, showing only the one that applies.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private final Player.EventListener controller = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateButtons();
        }
    };
    private Player player;
    private View playButton;
    private View pauseButton;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playButton = childNamed("exo_play");
        pauseButton = childNamed("exo_pause");
        if (playButton != null) playButton.setOnClickListener(v -> {
            if (player != null) player.setPlayWhenReady(true);
        });
        if (pauseButton != null) pauseButton.setOnClickListener(v -> {
            if (player != null) player.setPlayWhenReady(false);
        });
        updateButtons();
    }

    /** The child with the app's resource id of that name, if the app declares one. */
    private View childNamed(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? findViewById(id) : null;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        if (this.player == player) return;
        if (this.player != null) {
            this.player.removeListener(controller);
            if (this.player instanceof SimpleExoPlayer) ((SimpleExoPlayer) this.player).setVideoSurfaceView(null);
        }
        this.player = player;
        if (player != null) {
            player.addListener(controller);
            if (player instanceof SimpleExoPlayer) ((SimpleExoPlayer) player).setVideoSurfaceView(surfaceView);
        }
        updateButtons();
    }

    private void updateButtons() {
        boolean playing = player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE;
        if (playButton != null) playButton.setVisibility(playing ? GONE : VISIBLE);
        if (pauseButton != null) pauseButton.setVisibility(playing ? VISIBLE : GONE);
    }
}
