/*
 * Persists DPoll objects in ObjectBox. The nested Factory creates a cursor for each transaction.
 * put writes the poll id string and the expiry in milliseconds through one native collect call and
 * records the resulting id on the object. getId reads that id back through the entity info's
 * getter for the base Cursor.
 */
package pl.obsalix.news.backend.db.poll;

import app.analytics.db.poll.DPollEntityInfo;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link DPoll}.
 */
@SuppressWarnings("unused")
public final class DPollCursor extends Cursor<DPoll> {
  public static final class Factory implements CursorFactory<DPoll> {
    @Override
    public Cursor<DPoll> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new DPollCursor(tx, cursor, boxStore);
    }
  }

  static final DPollEntityInfo.DPollIdGetter ID_GETTER = DPollEntityInfo.idGetter;

  // Constants for easy access to properties by id.
  public static final int __ID_pollId = DPollEntityInfo.pollIdProperty.id;
  public static final int __ID_expireMs = DPollEntityInfo.expireMsProperty.id;

  public DPollCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, DPollEntityInfo.instance, boxStore);
  }

  /**
   * Puts the given {@link DPoll} in the database and stores the assigned id on it.
   */
  @Override
  public long put(DPoll entity) {
    String pollId = entity.getPollId();
    // A null pollId turns the slot id into 0, so the poll id is omitted from the write.
    int __id1 = pollId != null ? __ID_pollId : 0;

    long __assignedId = collect313311(cursor, entity.getId(), 3,
        __id1, pollId,
        0, null,
        0, null,
        0, null,
        __ID_expireMs, entity.getExpireMs(),
        0, 0,
        0, 0,
        0, 0,
        0, 0,
        0, 0,
        0, 0,
        0, 0);

    // Setting the assigned id back keeps the object tied to its record, so putting it again
    // updates that record.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Override
  protected long getId(DPoll entity) {
    return ID_GETTER.getId(entity);
  }
}
