/*
 * The cell kinds a part adapter lays out, plus a lookup from ordinal back to constant, e.g. 2 to
 * LIVE.
 */
package app.list.part

enum class PartListElementType {
	BIG_ITEM,
	ITEM,
	LIVE;

	companion object {
		val itemsByOrdinal = values().associateBy { it.ordinal }
	}
}
