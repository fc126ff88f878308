// Stand-in for the Gemius SDK (com.gemius.sdk), which Gemius distributes outside any registry: written from the app's calls.
package com.gemius.sdk.stream;

/** The state that goes with one program event: autoplay, resolution and volume. */
public class EventProgramData {
    private Boolean autoPlay;
    private String resolution;
    private Integer volume;

    public void setAutoPlay(Boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getResolution() {
        return resolution;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public Integer getVolume() {
        return volume;
    }

    @Override
    public String toString() {
        return "autoPlay=" + autoPlay + " resolution=" + resolution + " volume=" + volume;
    }
}
