package app.gif;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The app's GIF drawable: the library's drawable (which decodes and draws the frames), plus the
 * app's frame schedule on GifScheduler (NextFrameTask) and the app's FrameListeners, told through
 * FrameHandler on the main thread.
 */
public class GifDrawable extends pl.droidsonroids.gif.GifDrawable {

    public final ConcurrentLinkedQueue<FrameListener> frameListeners = new ConcurrentLinkedQueue<>();

    final FrameHandler frameHandler = new FrameHandler(this);

    final ScheduledThreadPoolExecutor executor = GifScheduler.getInstance();

    /** True where frames are rendered when drawn, not on a schedule (a drawable from a Uri). */
    final boolean renderTriggeredOnDraw;

    volatile boolean isRunning;

    long nextFrameRenderTime = Long.MIN_VALUE;

    ScheduledFuture<?> scheduledRenderTask;

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, id);
        renderTriggeredOnDraw = false;
    }

    public GifDrawable(ContentResolver resolver, Uri uri) throws IOException {
        super(resolver, uri);
        renderTriggeredOnDraw = true;
    }
}
