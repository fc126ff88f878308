package app.gif;

public class ResetTask extends FrameTask {

    public final GifDrawable drawable;

    public ResetTask(GifDrawable drawable, GifDrawable gifDrawable) {
        super(gifDrawable);
        this.drawable = drawable;
    }

    /**
     * Acts on drawable, not on the superclass's gifDrawable; it restarts only when the reset succeeds.
     */
    @Override
    public void runTask() {
        drawable.reset();
    }
}
