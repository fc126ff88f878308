/*
 * Kinds of rows in the news grid, with lookup by ordinal.
 */
package app.news.list

enum class ItemType {
    BIG_ITEM, ITEM, AD, PROGRESS;

    companion object {
        val byOrdinal: Map<Int, ItemType> = values().associateBy { it.ordinal }
    }
}
