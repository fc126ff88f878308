/*
 * Visibility constant and vertical offset applied to the bottom navigation together.
 */
package news.home

data class TabBarState(val visibility: Int, val translationY: Float)
