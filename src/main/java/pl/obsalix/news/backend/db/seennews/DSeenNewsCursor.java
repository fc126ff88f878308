/*
 * Stores DSeenNews entities through ObjectBox. The nested Factory builds one cursor per
 * transaction. put packs the url string and the expireMs long into a single native collect call,
 * then writes the id that call returns back onto the entity.
 */
package pl.obsalix.news.backend.db.seennews;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import app.analytics.db.seennews.DSeenNewsEntityInfo;

/**
 * Cursor class for {@link DSeenNews}. Implements the put operation for the entity.
 */
public final class DSeenNewsCursor extends Cursor<DSeenNews> {

    /**
     * Factory used to instantiate this cursor.
     */
    public static final class Factory implements CursorFactory<DSeenNews> {
        @Override
        public Cursor<DSeenNews> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DSeenNewsCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Property ids are read from DSeenNewsEntityInfo once, at class load, and reused by every put.
     */
    public final static int __ID_url;
    public final static int __ID_expireMs;

    static {
        __ID_url = DSeenNewsEntityInfo.url.id;
        __ID_expireMs = DSeenNewsEntityInfo.expireMs.id;
    }

    public DSeenNewsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DSeenNewsEntityInfo.__INSTANCE, boxStore);
    }

    /**
     * Writes the entity and returns the id assigned to it.
     */
    @Override
    public long put(DSeenNews entity) {
        String url = entity.getUrl();
        // A null url passes property id 0, so that string slot is skipped rather than written as
        // null.
        int __id1 = url != null ? __ID_url : 0;

        // The slots are grouped by value type. Each unused slot pairs id 0 with a null or zero
        // value, so only url and expireMs are written.
        long __assignedId = collect313311(this.cursor, entity.getId(), 3,
                __id1, url,
                0, null, 0, null, 0, null,
                __ID_expireMs, entity.getExpireMs(), 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);

        // Storing the assigned id on the entity means a later put of the same object targets the
        // same record.
        entity.setId(__assignedId);

        return __assignedId;
    }

    @Override
    protected long getId(DSeenNews entity) {
        return DSeenNewsEntityInfo.__ID_GETTER.getId(entity);
    }
}
