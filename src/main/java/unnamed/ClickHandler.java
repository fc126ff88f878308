/*
 * Handles clicks for a VideoControlsView, with id choosing the action: 0 toggles sound, 1 toggles
 * play and pause, and 2 and 3 forward the click to the secondary or primary listener.
 */
package unnamed;

import android.view.View;

import com.media.player.video.controls.VideoControlsView;
import com.media.player.video.controls.volume.VolumeControl;

public final class ClickHandler implements View.OnClickListener {
    public final int id;
    public final Object controlsView;

    public ClickHandler(int id, Object controlsView) {
        this.id = id;
        this.controlsView = controlsView;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        if (id == 0) {
            VideoControlsView controls = (VideoControlsView) this.controlsView;
            VolumeControl volumeControl = controls.volumeControl;
            // With soundOn true the volume goes to 0.0f, otherwise to 1.0f, so a muted player
            // comes back at full volume.
            volumeControl.setVolume(volumeControl.soundOn ? 0.0f : 1.0f);
        } else if (id == 1) {
            VideoControlsView controls = (VideoControlsView) this.controlsView;
            // The controls' playing flag decides between pause() and play(); the clicked view is
            // not read.
            if (controls.playing) {
                controls.player.pause();
            } else {
                controls.player.play();
            }
        } else if (id == 2) {
            VideoControlsView controls = (VideoControlsView) this.controlsView;
            // The listener gets controls.secondaryView, not the view that was clicked.
            controls.secondaryClickListener.onClick(controls.secondaryView);
        } else if (id == 3) {
            VideoControlsView controls = (VideoControlsView) this.controlsView;
            controls.primaryClickListener.onClick(controls.primaryView);
        } else {
            // Any other id throws NullPointerException through throw null.
            throw null;
        }
    }
}
