/*
 * Stores DNotification objects through ObjectBox. The Factory supplies a cursor bound to a
 * transaction. put sends the hash string and the expiry time in milliseconds to the store in one
 * native collect call, then writes the id the store returns back onto the object. getId reads that
 * id through the entity info's getter, so the base Cursor can tell which record an object belongs
 * to.
 */
package pl.obsalix.news.backend.db.notification;

import app.analytics.db.notification.DNotificationEntityInfo;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link DNotification}.
 */
@SuppressWarnings("unused")
public final class DNotificationCursor extends Cursor<DNotification> {
  public static final class Factory implements CursorFactory<DNotification> {
    @Override
    public Cursor<DNotification> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new DNotificationCursor(tx, cursor, boxStore);
    }
  }

  static final DNotificationEntityInfo.DNotificationIdGetter ID_GETTER = DNotificationEntityInfo.idGetter;

  // Constants for easy access to properties by id.
  public static final int __ID_hash = DNotificationEntityInfo.hashProperty.id;
  public static final int __ID_expireMs = DNotificationEntityInfo.expireMsProperty.id;

  public DNotificationCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, DNotificationEntityInfo.instance, boxStore);
  }

  /**
   * Puts the given {@link DNotification} in the database and stores the assigned id on it.
   */
  @Override
  public long put(DNotification entity) {
    String hash = entity.getHash();
    // With a null hash the slot id drops to 0, which skips that property instead of writing a
    // value for it.
    int __id1 = hash != null ? __ID_hash : 0;

    // expireMs fills a long slot unchanged, and every remaining slot is zeroed because this entity
    // has only these two properties besides its id.
    long __assignedId = collect313311(cursor, entity.getId(), 3,
        __id1, hash,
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

    // Copying the returned id onto the object matters for a new object: one that arrives with id 0
    // comes back holding the id the store assigned.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Override
  protected long getId(DNotification entity) {
    return ID_GETTER.getId(entity);
  }
}
