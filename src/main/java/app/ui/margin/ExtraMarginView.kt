package app.ui.margin

/**
 * Item views implement this to opt into GridSpacingDecoration's extra margins and bottom padding.
 */
interface ExtraMarginView {
    fun supportsTopMargin(): Boolean
    fun supportsBottomMargin(): Boolean
    fun supportsEndPadding(): Boolean

    var extraTopMargin: Boolean
    var extraBottomMargin: Boolean
}
