package app.gif;

/**
 * Interface of rendered frame listener.
 */
public interface FrameListener {

    /**
     * Called on the main thread by FrameHandler when the last frame of a loop has been rendered,
     * with the number of that loop.
     */
    void onLoopCompleted(int loopNumber);

}
