// Stand-in for the video-controls library (com.media.player.video.controls), which no registry
// serves: the state that the app's click handlers (unnamed/ClickHandler) read from a controls
// view: its player, whether it plays, its volume control, and the primary and secondary views
// with their click listeners.
package com.media.player.video.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.media.player.video.controls.volume.VolumeControl;

public class VideoControlsView extends FrameLayout {
    /** What the controls drive. */
    public interface Player {
        void play();

        void pause();

        void setVolume(float volume);
    }

    public Player player;
    public boolean playing;
    public VolumeControl volumeControl;
    public View primaryView;
    public View.OnClickListener primaryClickListener;
    public View secondaryView;
    public View.OnClickListener secondaryClickListener;

    public VideoControlsView(Context context) {
        super(context);
    }

    public VideoControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
