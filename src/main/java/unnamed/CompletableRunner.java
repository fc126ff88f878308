package unnamed;

import app.channel2.ChannelInitializer;
import app.channel2.MemoryDb;
import app.channel2.NewsListRepository;
import app.mobile.news.data.memory.RefreshCompletedAction;
import app.mobile.news.data.memory.RefreshErrorHandler;
import app.mobile.news.data.memory.RepositoryCompletedAction;
import app.mobile.news.data.memory.RepositoryErrorHandler;

/**
 * Id 0 refreshes the whole MemoryDb. Id 1 starts one initialization per repository.
 */
public final class CompletableRunner extends h0.p.c.j implements h0.p.b.a<h0.i> {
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
            // Each repository gets its own completable and an error handler bound to that
            // repository. A null entry throws NullPointerException partway through, after the
            // earlier repositories have already started.
            for (NewsListRepository repository : ((MemoryDb) this.db).getRepositories()) {
                if (repository != null) {
                    e0.d.b completable = e0.d.b.a(new ChannelInitializer(repository));
                    h0.p.c.i.a(completable, "Completable.create {\n   \u2026tryOnError(e) }\n        }");
                    completable.a(RepositoryCompletedAction.INSTANCE, new RepositoryErrorHandler(repository));
                } else {
                    throw null;
                }
            }
            return h0.i.a;
        }
        ((MemoryDb) this.db).refresh().a(RefreshCompletedAction.INSTANCE, RefreshErrorHandler.INSTANCE);
        return h0.i.a;
    }
}
