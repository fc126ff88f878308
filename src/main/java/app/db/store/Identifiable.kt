package app.db.store

/**
 * putUnique copies an existing row's id in through setId so that put overwrites that row.
 */
interface Identifiable {

    fun setId(id: Long)

    fun getId(): Long
}
