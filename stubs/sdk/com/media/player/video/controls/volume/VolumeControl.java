// Stand-in for the video-controls library (com.media.player.video.controls.volume), which no
// registry serves: sets the volume of the controlled player and keeps whether sound is on.
package com.media.player.video.controls.volume;

import com.media.player.video.controls.VideoControlsView;

public class VolumeControl {
    private final VideoControlsView.Player player;
    public boolean soundOn = true;

    public VolumeControl(VideoControlsView.Player player) {
        this.player = player;
    }

    /** 0 mutes; any volume above 0 turns sound on. */
    public void setVolume(float volume) {
        player.setVolume(volume);
        soundOn = volume > 0f;
    }
}
