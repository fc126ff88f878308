package app.gif;

/** A task of a GifDrawable that runs only while the drawable is not recycled. */
public abstract class FrameTask implements Runnable {

    public final GifDrawable gifDrawable;

    public FrameTask(GifDrawable gifDrawable) {
        this.gifDrawable = gifDrawable;
    }

    @Override
    public final void run() {
        if (!gifDrawable.isRecycled()) {
            runTask();
        }
    }

    public abstract void runTask();
}
