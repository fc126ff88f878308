package app.db.store

/**
 * putUnique copies an existing row's id in through id so that put overwrites that row.
 */
interface Identifiable {

    var id: Long
}
