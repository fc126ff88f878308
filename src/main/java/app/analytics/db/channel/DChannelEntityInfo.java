/*
 * Tells ObjectBox how a DChannel is stored: its entity name, numeric id, class, properties, cursor
 * factory and id getter. Each EntityInfo getter hands back one static constant, so every caller
 * shares the same Property and factory objects, built once when the class loads.
 */
package app.analytics.db.channel;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import pl.obsalix.news.backend.db.channel.DChannel;
import pl.obsalix.news.backend.db.channel.DChannelCursor;

/**
 * ObjectBox entity info of {@link DChannel}: entity id 4, property ids in field order (id = 1,
 * then channelId = 2, enabled = 3). The model in MyObjectBox must declare the same ids.
 */
public final class DChannelEntityInfo implements EntityInfo<DChannel> {

    public static final String __ENTITY_NAME = "DChannel";
    public static final int __ENTITY_ID = 4;
    public static final Class<DChannel> __ENTITY_CLASS = DChannel.class;
    public static final String __DB_NAME = "DChannel";
    public static final CursorFactory<DChannel> __CURSOR_FACTORY = new DChannelCursor.Factory();

    public static final DChannelIdGetter idGetter = new DChannelIdGetter();

    /**
     * Java runs static initializers top to bottom, so instance has to be created here, before the
     * Property constants that take it; declared after them, they would be built with a null
     * entity.
     */
    public static final DChannelEntityInfo instance = new DChannelEntityInfo();

    /**
     * The first number is the property's index in __ALL_PROPERTIES and the second its model id;
     * the trailing true and "id" mark it as the id property and give its database name.
     */
    public static final Property<DChannel> idProperty =
            new Property<>(instance, 0, 1, long.class, "id", true, "id");
    public static final Property<DChannel> channelIdProperty =
            new Property<>(instance, 1, 2, String.class, "channelId");
    public static final Property<DChannel> enabledProperty =
            new Property<>(instance, 2, 3, boolean.class, "enabled");

    /**
     * Java cannot create a generic array, so a raw Property array is assigned to
     * Property<DChannel>[] and the unchecked warning that raises is silenced.
     */
    @SuppressWarnings("unchecked")
    public static final Property<DChannel>[] __ALL_PROPERTIES = new Property[]{idProperty, channelIdProperty, enabledProperty};

    public static final Property<DChannel> __ID_PROPERTY = idProperty;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DChannel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<DChannel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DChannel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DChannel> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<DChannel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class DChannelIdGetter implements IdGetter<DChannel> {
        @Override
        public long getId(DChannel object) {
            return object.getId();
        }
    }
}
