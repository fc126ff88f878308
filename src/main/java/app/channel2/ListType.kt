/*
 * Batch size per list kind: REGULAR requests 20 items, LATEST 100.
 */
package app.channel2

enum class ListType(val size: Int) {
	REGULAR(20),
	LATEST(100);
}
