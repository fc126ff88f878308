/*
 * Starts work on a MemoryDb when invoked, chosen by id: id 0 subscribes to refresh() with fixed
 * completion and error handlers, and id 1 creates and subscribes one Completable per repository.
 * Both paths return Unit as soon as the subscriptions are made, so results and errors reach only
 * the subscribed handlers.
 */
package unnamed;

import app.channel2.ChannelInitializer;
import app.channel2.MemoryDb;
import app.channel2.NewsListRepository;
import app.mobile.news.data.memory.RefreshCompletedAction;
import app.mobile.news.data.memory.RefreshErrorHandler;
import app.mobile.news.data.memory.RepositoryCompletedAction;
import app.mobile.news.data.memory.RepositoryErrorHandler;

public final class CompletableRunner extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int id;
    public final Object db;

    public CompletableRunner(int id, Object db) {
        super(0);
        this.id = id;
        this.db = db;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                throw null;
            }
            // Each repository gets its own Completable wrapping a ChannelInitializer, and its
            // errors go to an error handler bound to that same repository.
            for (NewsListRepository repository : ((MemoryDb) this.db).getRepositories()) {
                if (repository != null) {
                    io.reactivex.Completable.create(new ChannelInitializer(repository))
                            .subscribe(RepositoryCompletedAction.INSTANCE, new RepositoryErrorHandler(repository));
                } else {
                    // A null repository throws NullPointerException and ends the loop; the
                    // repositories before it are already subscribed.
                    throw null;
                }
            }
            return kotlin.Unit.INSTANCE;
        }
        ((MemoryDb) this.db).refresh().subscribe(RefreshCompletedAction.INSTANCE, RefreshErrorHandler.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }
}
