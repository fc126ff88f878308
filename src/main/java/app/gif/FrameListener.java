package app.gif;

/**
 * Interface of rendered frame listener.
 */
public interface FrameListener {

    /**
     * Called on the main thread by FrameHandler, which passes the frame index.
     */
    void onFrame(int frameIndex);

}
