/*
 * Maps DNotification for ObjectBox: the entity's name, numeric id and class, its three properties
 * with the id first, and the cursor factory and id getter the box uses to read and write its
 * objects. The getters only return static constants, set up once at class load and shared by every
 * caller.
 */
package app.analytics.db.notification;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import pl.obsalix.news.backend.db.notification.DNotification;
import pl.obsalix.news.backend.db.notification.DNotificationCursor;

/**
 * ObjectBox entity info of {@link DNotification}: entity id 3, property ids in field order (id = 1,
 * then hash = 2, expireMs = 3). The model in MyObjectBox must declare the same ids.
 */
public final class DNotificationEntityInfo implements EntityInfo<DNotification> {

    public static final String __ENTITY_NAME = "DNotification";
    public static final int __ENTITY_ID = 3;
    public static final Class<DNotification> __ENTITY_CLASS = DNotification.class;
    public static final String __DB_NAME = "DNotification";
    public static final CursorFactory<DNotification> __CURSOR_FACTORY = new DNotificationCursor.Factory();

    public static final DNotificationIdGetter idGetter = new DNotificationIdGetter();

    /**
     * Static fields initialize in declaration order, so instance must exist before the Property
     * constants below, which pass it as their entity; moved after them, they would receive null.
     */
    public static final DNotificationEntityInfo instance = new DNotificationEntityInfo();

    public static final Property<DNotification> idProperty =
            new Property<>(instance, 0, 1, long.class, "id", true, "id");
    /**
     * Index 1 is this property's place in __ALL_PROPERTIES and 2 its model id; the shorter
     * constructor, without the id flag, leaves it an ordinary column.
     */
    public static final Property<DNotification> hashProperty =
            new Property<>(instance, 1, 2, String.class, "hash");
    public static final Property<DNotification> expireMsProperty =
            new Property<>(instance, 2, 3, long.class, "expireMs");

    @SuppressWarnings("unchecked")
    public static final Property<DNotification>[] __ALL_PROPERTIES = new Property[]{idProperty, hashProperty, expireMsProperty};

    /**
     * getIdProperty and the first entry of getAllProperties are this one object.
     */
    public static final Property<DNotification> __ID_PROPERTY = idProperty;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DNotification> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<DNotification>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DNotification> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DNotification> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<DNotification> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * ObjectBox reads each object's id through this, which returns the entity's own getId.
     */
    public static final class DNotificationIdGetter implements IdGetter<DNotification> {
        @Override
        public long getId(DNotification object) {
            return object.getId();
        }
    }
}
