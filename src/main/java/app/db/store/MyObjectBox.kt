/*
 * Builds the store's BoxStoreBuilder from four EntityInfos. getModel() turns them into the model
 * bytes, and builder() passes those bytes and every EntityInfo to the store builder. Entities are
 * sorted by entity id and properties by property id, so the last of each gives the model's
 * lastEntityId and each entity's lastPropertyId.
 */
package app.db.store

import app.analytics.db.channel.DChannelEntityInfo
import app.analytics.db.notification.DNotificationEntityInfo
import app.analytics.db.poll.DPollEntityInfo
import app.analytics.db.seennews.DSeenNewsEntityInfo
import io.objectbox.BoxStoreBuilder
import io.objectbox.EntityInfo
import io.objectbox.ModelBuilder
import io.objectbox.Property
import io.objectbox.model.PropertyFlags
import io.objectbox.model.PropertyType
import java.util.Date

/**
 * The store's model and entity registry (what ObjectBox's generator writes as MyObjectBox). The
 * model is read from the entities' [EntityInfo]s, so ids and property ids are theirs; the uids are
 * derived from the entity and property names, so the same model always gets the same uids.
 */
object MyObjectBox {

    /**
     * This is a getter, so each use builds and sorts a new list. builder() and getModel() both
     * depend on the entityId order.
     */
    private val entities: List<EntityInfo<*>>
        get() = listOf(
            DChannelEntityInfo.instance,
            DNotificationEntityInfo.instance,
            DPollEntityInfo.instance,
            DSeenNewsEntityInfo.__INSTANCE
        ).sortedBy { it.entityId }

    @JvmStatic
    fun builder(): BoxStoreBuilder {
        val builder = BoxStoreBuilder(getModel())
        entities.forEach { builder.entity(it) }
        return builder
    }

    private fun getModel(): ByteArray {
        val model = ModelBuilder()
        // No indexes or relations are declared, so both last ids are zero.
        model.lastIndexId(0, 0L)
        model.lastRelationId(0, 0L)
        for (info in entities) {
            val entity = model.entity(info.dbName).id(info.entityId, uid(info.dbName))
            val properties = info.allProperties.sortedBy { it.id }
            for (property in properties) {
                entity.property(property.dbName, propertyType(property))
                    .id(property.id, uid(info.dbName, property.dbName))
                    .flags(propertyFlags(property))
            }
            // Properties are sorted by id, so this is the highest property id. An entity with no
            // properties would make last() throw.
            val last = properties.last()
            entity.lastPropertyId(last.id, uid(info.dbName, last.dbName))
            entity.entityDone()
        }
        val lastEntity = entities.last()
        model.lastEntityId(lastEntity.entityId, uid(lastEntity.dbName))
        return model.build()
    }

    /**
     * A primitive class and its boxed class map to the same type. Any other class throws here,
     * before a store is built.
     */
    private fun propertyType(property: Property<*>): Int = when (property.type) {
        java.lang.Long.TYPE, java.lang.Long::class.java -> PropertyType.Long
        java.lang.Integer.TYPE, java.lang.Integer::class.java -> PropertyType.Int
        java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> PropertyType.Bool
        java.lang.Double.TYPE, java.lang.Double::class.java -> PropertyType.Double
        java.lang.Float.TYPE, java.lang.Float::class.java -> PropertyType.Float
        String::class.java -> PropertyType.String
        Date::class.java -> PropertyType.Date
        else -> throw IllegalArgumentException("Unsupported type ${property.type} of ${property.name}")
    }.toInt()

    /**
     * The first matching case wins. The id property gets only ID, even if it is a primitive long.
     * Other primitives get NOT_NULL, String and Date get no flags, and boxed numbers and booleans
     * get NON_PRIMITIVE_TYPE.
     */
    private fun propertyFlags(property: Property<*>): Int {
        return when {
            property.isId -> PropertyFlags.ID
            property.type.isPrimitive -> PropertyFlags.NOT_NULL
            property.type == String::class.java || property.type == Date::class.java -> 0
            else -> PropertyFlags.NON_PRIMITIVE_TYPE
        }
    }

    // FNV-1a over the names, kept positive and non-zero as ObjectBox uids must be.
    private fun uid(vararg names: String): Long {
        var hash = -0x340d631b7bdddcdbL
        // The names are joined with dots, so an entity "X" hashes "X" and its property "y" hashes
        // "X.y". Two entities therefore get different uids for properties with the same name.
        for (c in names.joinToString(".")) {
            hash = (hash xor c.code.toLong()) * 0x100000001b3L
        }
        return (hash and Long.MAX_VALUE).takeIf { it != 0L } ?: 1L
    }
}
