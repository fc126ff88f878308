/*
 * Registers DSeenNews with ObjectBox: entity name, numeric id, class, the id, url and expireMs
 * properties, and the cursor factory and id getter, all static constants shared by every caller.
 * Unlike the other entity infos, its Property constants carry the bare field names, and the
 * instance and id getter use the __ prefix.
 */
package app.analytics.db.seennews;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import pl.obsalix.news.backend.db.seennews.DSeenNews;
import pl.obsalix.news.backend.db.seennews.DSeenNewsCursor;

/**
 * ObjectBox entity info of {@link DSeenNews}: entity id 1, property ids in field order (id = 1,
 * then url = 2, expireMs = 3). The model in MyObjectBox must declare the same ids.
 */
public final class DSeenNewsEntityInfo implements EntityInfo<DSeenNews> {

    public static final String __ENTITY_NAME = "DSeenNews";
    public static final int __ENTITY_ID = 1;
    public static final Class<DSeenNews> __ENTITY_CLASS = DSeenNews.class;
    public static final String __DB_NAME = "DSeenNews";
    public static final CursorFactory<DSeenNews> __CURSOR_FACTORY = new DSeenNewsCursor.Factory();

    public static final DSeenNewsIdGetter __ID_GETTER = new DSeenNewsIdGetter();

    /**
     * Declared before the Property constants on purpose: static fields initialize top to bottom,
     * and each Property takes __INSTANCE as its entity, which would still be null if it came
     * later.
     */
    public static final DSeenNewsEntityInfo __INSTANCE = new DSeenNewsEntityInfo();

    public static final Property<DSeenNews> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Index 1 places url second in __ALL_PROPERTIES and 2 is its model id; without the id flag it
     * is an ordinary String column.
     */
    public static final Property<DSeenNews> url =
            new Property<>(__INSTANCE, 1, 2, String.class, "url");
    public static final Property<DSeenNews> expireMs =
            new Property<>(__INSTANCE, 2, 3, long.class, "expireMs");

    @SuppressWarnings("unchecked")
    public static final Property<DSeenNews>[] __ALL_PROPERTIES = new Property[]{id, url, expireMs};

    public static final Property<DSeenNews> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DSeenNews> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<DSeenNews>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DSeenNews> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DSeenNews> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DSeenNews> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * ObjectBox reads each object's id through this, which returns the entity's own getId.
     */
    public static final class DSeenNewsIdGetter implements IdGetter<DSeenNews> {
        @Override
        public long getId(DSeenNews object) {
            return object.getId();
        }
    }
}
