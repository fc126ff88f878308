/*
 * Kinds of home feed blocks, with a lookup from ordinal back to constant.
 */
package app.home.feed

enum class NewsItemType {
	FIRST_NEWS,
	SPECIAL_NEWS_BLOCK,
	BREAKING_NEWS,
	BREAKING_LIVE_NEWS,
	WEATHER,
	CHANNEL,
	AD,
	MORE_CHANNELS;

	companion object {
		val byOrdinal = values().associateBy { it.ordinal }
	}
}
