/*
 * One process-wide single-thread scheduled executor, built on the first getInstance through the
 * holder class; DiscardPolicy silently drops tasks refused after shutdown.
 */
package app.gif;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class GifScheduler extends ScheduledThreadPoolExecutor {

    public static final class InstanceHolder {

        public static final GifScheduler instance = new GifScheduler();
    }

    private GifScheduler() {
        super(1, new DiscardPolicy());
    }

    public static GifScheduler getInstance() {
        return GifScheduler.InstanceHolder.instance;
    }
}
