package app.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Invalidates the drawable or sends frame events to all registered {@link FrameListener}.
 */
public class FrameHandler extends Handler {

    /**
     * Weak, so queued messages do not keep the drawable alive. Messages for a collected drawable
     * are dropped.
     */
    public final WeakReference<GifDrawable> drawableRef;

    public FrameHandler(GifDrawable drawable) {
        // Main looper, so invalidateSelf and the frame listeners always run on the UI thread.
        super(Looper.getMainLooper());
        drawableRef = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(Message msg) {
        final GifDrawable gifDrawable = drawableRef.get();
        if (gifDrawable == null) {
            return;
        }
        // -1 requests invalidation, any other value is the number of a completed loop
        if (msg.what == -1) {
            gifDrawable.invalidateSelf();
        } else {
            for (FrameListener listener : gifDrawable.frameListeners) {
                listener.onLoopCompleted(msg.what);
            }
        }
    }
}
