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

    public FrameHandler(GifDrawable d) {
        // Main looper, so invalidateSelf and the frame listeners always run on the UI thread.
        super(Looper.getMainLooper());
        drawableRef = new WeakReference<>(d);
    }

    @Override
    public void handleMessage(Message m) {
        final GifDrawable gifDrawable = drawableRef.get();
        if (gifDrawable == null) {
            return;
        }
        // -1 requests invalidation, any other value is a frame index
        if (m.what == -1) {
            gifDrawable.invalidateSelf();
        } else {
            for (FrameListener l : gifDrawable.frameListeners) {
                l.onFrame(m.what);
            }
        }
    }
}
