/*
 * Describes DPoll to ObjectBox: entity name, numeric id, class, the id, pollId and expireMs
 * properties, and the cursor factory and id getter. All of it is held in static constants created
 * once when the class loads, and the EntityInfo getters return those shared objects unchanged.
 */
package app.analytics.db.poll;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import pl.obsalix.news.backend.db.poll.DPoll;
import pl.obsalix.news.backend.db.poll.DPollCursor;

/**
 * ObjectBox entity info of {@link DPoll}: entity id 2, property ids in field order (id = 1,
 * then pollId = 2, expireMs = 3). The model in MyObjectBox must declare the same ids.
 */
public final class DPollEntityInfo implements EntityInfo<DPoll> {

    public static final String __ENTITY_NAME = "DPoll";
    public static final int __ENTITY_ID = 2;
    public static final Class<DPoll> __ENTITY_CLASS = DPoll.class;
    public static final String __DB_NAME = "DPoll";
    public static final CursorFactory<DPoll> __CURSOR_FACTORY = new DPollCursor.Factory();

    public static final DPollIdGetter idGetter = new DPollIdGetter();

    /**
     * Must come before the Property constants, since static initializers run in order and each
     * Property takes instance as its entity; otherwise they would hold null.
     */
    public static final DPollEntityInfo instance = new DPollEntityInfo();

    public static final Property<DPoll> idProperty =
            new Property<>(instance, 0, 1, long.class, "id", true, "id");
    public static final Property<DPoll> pollIdProperty =
            new Property<>(instance, 1, 2, String.class, "pollId");
    public static final Property<DPoll> expireMsProperty =
            new Property<>(instance, 2, 3, long.class, "expireMs");

    /**
     * Generic arrays cannot be created in Java, so a raw Property array fills the typed field and
     * the unchecked warning is suppressed; its order matches each property's index.
     */
    @SuppressWarnings("unchecked")
    public static final Property<DPoll>[] __ALL_PROPERTIES = new Property[]{idProperty, pollIdProperty, expireMsProperty};

    /**
     * The same object as idProperty, returned by getIdProperty.
     */
    public static final Property<DPoll> __ID_PROPERTY = idProperty;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DPoll> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<DPoll>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DPoll> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DPoll> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<DPoll> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class DPollIdGetter implements IdGetter<DPoll> {
        @Override
        public long getId(DPoll object) {
            return object.getId();
        }
    }
}
