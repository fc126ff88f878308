// Stand-in for the Gemius SDK (com.gemius.sdk), which Gemius distributes outside any registry: written from the app's calls.
package com.gemius.sdk.stream;

/** What the player reports about itself: volume (-1 muted) and resolution ("WxH"). */
public class PlayerData {
    Integer volume;
    String resolution;

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public String toString() {
        return "volume=" + volume + " resolution=" + resolution;
    }
}
