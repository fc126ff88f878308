/*
 * Advances one animation step on the drawable's executor. It reschedules itself for the current
 * frame's duration while the drawable is visible and running, signals loop completion on the last
 * frame, and stops once the animation completes.
 */
package app.gif;

import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class NextFrameTask extends FrameTask {

    public NextFrameTask(GifDrawable gifDrawable) {
        super(gifDrawable);
    }

    @Override
    public void runTask() {
        // A completed animation yields -1, which stops the animation and sets nextFrameRenderTime
        // to Long.MIN_VALUE.
        long delay = gifDrawable.isAnimationCompleted() ? -1 : gifDrawable.getFrameDuration(gifDrawable.getCurrentFrameIndex());
        if (delay >= 0) {
            gifDrawable.nextFrameRenderTime = SystemClock.uptimeMillis() + delay;
            if (gifDrawable.isVisible() && gifDrawable.isRunning && !gifDrawable.renderTriggeredOnDraw) {
                gifDrawable.executor.remove(this);
                gifDrawable.scheduledRenderTask = gifDrawable.executor.schedule(this, delay, TimeUnit.MILLISECONDS);
            }
            if (!gifDrawable.frameListeners.isEmpty() && gifDrawable.getCurrentFrameIndex() == gifDrawable.getNumberOfFrames() - 1) {
                Handler animationHandler = gifDrawable.frameHandler;
                int currentLoop = gifDrawable.getCurrentLoop();
                // The message's what is the loop number; FrameHandler hands it to every listener
                // when the next frame is due.
                animationHandler.sendEmptyMessageAtTime(currentLoop, gifDrawable.nextFrameRenderTime);
            }
        } else {
            gifDrawable.nextFrameRenderTime = Long.MIN_VALUE;
            gifDrawable.isRunning = false;
        }
        // Skipping when a -1 message is already pending keeps invalidate requests from piling up;
        // a time of 0 makes the message due at once.
        if (gifDrawable.isVisible() && !gifDrawable.frameHandler.hasMessages(-1)) {
            gifDrawable.frameHandler.sendEmptyMessageAtTime(-1, 0);
        }
    }
}
