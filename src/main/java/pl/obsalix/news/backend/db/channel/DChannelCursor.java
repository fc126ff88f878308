/*
 * Writes DChannel objects into an ObjectBox store. The Factory lets the store create one cursor
 * per transaction. put packs the channel id string and the enabled flag into a single native
 * collect call, and getId reads an object's id through the entity info's getter. put writes the id
 * that the store returns back onto the object, so a later put of the same object targets the same
 * record.
 */
package pl.obsalix.news.backend.db.channel;

import app.analytics.db.channel.DChannelEntityInfo;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link DChannel}.
 */
@SuppressWarnings("unused")
public final class DChannelCursor extends Cursor<DChannel> {
  public static final class Factory implements CursorFactory<DChannel> {
    @Override
    public Cursor<DChannel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new DChannelCursor(tx, cursor, boxStore);
    }
  }

  static final DChannelEntityInfo.DChannelIdGetter ID_GETTER = DChannelEntityInfo.idGetter;

  // Constants for easy access to properties by id.
  public static final int __ID_channelId = DChannelEntityInfo.channelIdProperty.id;
  public static final int __ID_enabled = DChannelEntityInfo.enabledProperty.id;

  public DChannelCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, DChannelEntityInfo.instance, boxStore);
  }

  /**
   * Puts the given {@link DChannel} in the database and stores the assigned id on it.
   */
  @Override
  public long put(DChannel entity) {
    String channelId = entity.getChannelId();
    // A property id of 0 marks a slot as unused, so a null channel id is left out of the write
    // rather than stored; for example, a null channelId gives __id1 = 0. The unused string, byte
    // array and numeric slots below are zeroed the same way.
    int __id1 = channelId != null ? __ID_channelId : 0;

    // The boolean travels in a long slot as 1 for true and 0 for false.
    long __assignedId = collect313311(cursor, entity.getId(), 3,
        __id1, channelId,
        0, null,
        0, null,
        0, null,
        __ID_enabled, entity.getEnabled() ? 1 : 0,
        0, 0,
        0, 0,
        0, 0,
        0, 0,
        0, 0,
        0, 0,
        0, 0);

    entity.setId(__assignedId);
    return __assignedId;
  }

  @Override
  protected long getId(DChannel entity) {
    return ID_GETTER.getId(entity);
  }
}
