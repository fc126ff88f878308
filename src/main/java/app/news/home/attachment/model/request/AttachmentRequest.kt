package app.news.home.attachment.model.request

/**
 * An image to load: an attachment (its URL built for the view's width) or, without one, a plain
 * URL; onLoadSuccess runs once it has loaded. Two requests for the same image are equal, so
 * asking again does not reload it.
 */
class AttachmentRequest(
    val url: String?,
    val attachmentId: String?,
    val onLoadSuccess: () -> Unit
) {
    override fun equals(other: Any?): Boolean =
        other is AttachmentRequest && other.url == url && other.attachmentId == attachmentId

    override fun hashCode(): Int = 31 * (url?.hashCode() ?: 0) + (attachmentId?.hashCode() ?: 0)
}
