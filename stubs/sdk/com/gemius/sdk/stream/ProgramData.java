// Stand-in for the Gemius SDK (com.gemius.sdk), which Gemius distributes outside any registry: written from the app's calls.
package com.gemius.sdk.stream;

/** A program (one video): name, duration in seconds, type, resolution and volume. */
public class ProgramData {
    public enum ProgramType {
        VIDEO
    }

    private String name;
    private Integer duration;
    private ProgramType programType;
    private String resolution;
    private Integer volume;

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setProgramType(ProgramType programType) {
        this.programType = programType;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "name=" + name + " duration=" + duration + " type=" + programType
                + " resolution=" + resolution + " volume=" + volume;
    }
}
