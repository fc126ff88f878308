/*
 * Pairs a nominal width with a class name and the extra width that class may still cover.
 */
package app.ui.util

data class ImageClass(val width: Int, val name: String, val upTolerance: Int)
