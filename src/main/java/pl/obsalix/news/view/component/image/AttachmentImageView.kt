/*
 * Shows a remote image that is loaded with Picasso, either from an attachment id, whose URL
 * ImageCatalog builds for the view's width, or from a full URL. setAttachment and setImageUrl
 * store an AttachmentRequest and call loadAttachment only when it differs from the current one.
 * loadAttachment clears the image, detaches the previous WidthReadyListener and registers a new
 * one, whose reported width goes through SizeChangeListener to loadAttachmentImage. The view is
 * its own Picasso callback, so onSuccess forwards to the stored request. A ConfigurationWatcher,
 * created in the constructor and fed from onAttachedToWindow and onConfigurationChanged, is given
 * a lambda that reruns loadAttachment.
 */
package pl.obsalix.news.view.component.image

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import pl.pomponik.plotki.obsalix.news.R.styleable as StyleableIds
import app.news.home.attachment.model.request.AttachmentRequest
import app.ui.util.ConfigurationWatcher
import app.ui.util.ImageCatalog
import app.ui.util.WidthReadyListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import timber.log.Timber

class AttachmentImageView : AppCompatImageView, Callback {
    /**
     * Current request; the setters compare against it with equals to skip reloading the same
     * image, and onSuccess reads it.
     */
    private var attachment: AttachmentRequest? = null
    private var scaleToCenter = false
    /**
     * Listener registered by the last loadAttachment; it is detached before a new one is made, so
     * an older request cannot start loading after being replaced.
     */
    private var preDrawObserver: WidthReadyListener? = null
    /**
     * Assigned in initAttributes, which runs from the constructor, so it is set before any window
     * or configuration callback uses it.
     */
    private lateinit var orientationHelper: ConfigurationWatcher
    /**
     * Height-to-width ratio from the imageRatio attribute; -1f means no ratio is enforced.
     */
    private var aspectRatio = -1f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        orientationHelper.checkConfigurationChanged()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        orientationHelper.updateConfiguration(newConfig)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The ratio applies to the size in the width spec, not the measured width: a spec size of
        // 400 with ratio 0.5 gives a minimum height of 200.
        if (aspectRatio != -1f) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            minimumHeight = (width * aspectRatio).toInt()
        }
    }

    /**
     * A failed load is only logged; the request's onLoadSuccess is not called.
     */
    override fun onError(e: Exception) {
        Timber.e("Load error $e")
    }

    override fun onSuccess() {
        // A load only starts from loadAttachment with a non-null request, and the setters never
        // set it back to null.
        attachment!!.onLoadSuccess()
    }

    /**
     * Builds a request with only an id, so loadAttachmentImage asks ImageCatalog for a
     * width-specific URL.
     */
    fun setAttachment(attachmentId: String, onLoadSuccess: () -> Unit) {
        val newAttachment = AttachmentRequest(null, attachmentId, onLoadSuccess)
        if (newAttachment != attachment) {
            attachment = newAttachment
            loadAttachment()
        }
    }

    /** Same as [setAttachment] for an image given by its full URL (the news tiles). */
    fun setImageUrl(url: String, onLoadSuccess: () -> Unit) {
        val newAttachment = AttachmentRequest(url, null, onLoadSuccess)
        if (newAttachment != attachment) {
            attachment = newAttachment
            loadAttachment()
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // The watcher receives a lambda that reruns loadAttachment for this view, which reloads
        // the current request from scratch.
        orientationHelper = ConfigurationWatcher(this) { reload(this) }

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, StyleableIds.AttachmentImageView, 0, 0)
            // A missing attribute yields -1f, which keeps the aspect-ratio rule in onMeasure off.
            aspectRatio = typedArray.getFloat(StyleableIds.AttachmentImageView_imageRatio, -1f)
            scaleToCenter = typedArray.getBoolean(StyleableIds.AttachmentImageView_imageCenter, false)
            typedArray.recycle()
        }

        if (scaleToCenter) {
            // The same flag later makes loadAttachmentImage call fit and a top-anchored
            // centerCrop.
            scaleType = ImageView.ScaleType.CENTER
        }
    }

    fun loadAttachment() {
        // Clears the old listener's callback and removes both of its registrations before
        // replacing it.
        preDrawObserver?.let { it.listener = null; it.view.removeOnAttachStateChangeListener(it); it.view.viewTreeObserver.removeOnPreDrawListener(it) }
        // Removes the previous image so it does not stay visible while the new one loads.
        setImageDrawable(null)
        attachment?.let {
            // Nothing loads here; the load starts when the listener reports a width through
            // SizeChangeListener.
            preDrawObserver = WidthReadyListener(this, SizeChangeListener(it, this))
        }
    }

    /**
     * Captures the request at registration time, so the width callback loads exactly that request
     * even if the field changes later.
     */
    private class SizeChangeListener(private val attachment: AttachmentRequest, private val view: AttachmentImageView) :
            ((Int) -> Unit) {
        override fun invoke(width: Int) {
            loadAttachmentImage(view, attachment, width)
        }
    }

    companion object {
        private fun reload(imageView: AttachmentImageView) {
            imageView.loadAttachment()
        }

        private fun loadAttachmentImage(
                imageView: AttachmentImageView,
                attachment: AttachmentRequest,
                width: Int
        ) {
            // An id takes precedence over a URL; with an id, the URL is built for the reported
            // width. The view is passed both as the target and as the callback.
            Picasso.get()
                    .load(
                            if (attachment.attachmentId != null)
                                ImageCatalog.getAttachmentImageUrl(imageView.context, attachment.attachmentId, width)
                            else
                                attachment.url
                    ).apply {
                        // fit sizes the request to the view's bounds, and centerCrop with
                        // Gravity.TOP keeps the top of the image when cropping.
                        if (imageView.scaleToCenter) {
                            fit()
                            centerCrop(Gravity.TOP)
                        }
                    }.into(imageView, imageView)
        }
    }
}
