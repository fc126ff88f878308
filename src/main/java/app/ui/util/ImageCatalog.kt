/*
 * Maps a requested pixel width to one of a fixed set of named image size classes and builds the
 * attachment image URL for it, picking the base URL from the current environment.
 */
package app.ui.util

import timber.log.Timber
import android.content.Context
import app.modules.news.AppEnvironment
import pl.pomponik.plotki.obsalix.news.R

class ImageCatalog {
    companion object {
        /**
         * Scanned in insertion order by getAttachmentImageUrl, so the order of entries decides
         * which class wins when more than one matches.
         */
        val imageClasses: MutableList<ImageClass> = ArrayList()

        /**
         * Appends only, so classes added at runtime are checked after all of the built-in ones.
         */
        fun addClass(width: Int, name: String, upTolerance: Int = 0) {
            imageClasses.add(ImageClass(width, name, upTolerance))
        }

        /**
         * Runs once, when the companion is first accessed, before any lookup.
         */
        init {
            addClass(60, "C103")
            addClass(65, "C120")
            addClass(80, "C100")
            addClass(90, "C109")
            addClass(100, "C104")
            addClass(120, "C105")
            addClass(130, "C118")
            addClass(138, "C101")
            addClass(140, "C106")
            addClass(150, "C111")
            addClass(190, "C115")
            addClass(225, "C112")
            addClass(240, "C108")
            addClass(250, "C119")
            addClass(290, "C113")
            addClass(300, "C102")
            addClass(378, "C128")
            addClass(390, "C110")
            addClass(447, "C107")
            addClass(450, "C114")
            addClass(520, "C121")
            addClass(625, "C116")
            addClass(695, "C129")
            addClass(756, "C127")
            addClass(815, "C122")
            addClass(860, "C117")
            addClass(915, "C123", 450)
            addClass(1280, "C125", 1000)
            addClass(1512, "C126", 1000)
            addClass(1920, "C124")
        }

        /**
         * Builds base URL, then "id-", then class name, then "-F4.webp". The base URL is picked by
         * AppEnvironment.
         */
        fun getAttachmentImageUrl(ctx: Context, attachmentId: String, width: Int): String {
            return StringBuilder().also {
                it.append(
                    if (AppEnvironment.instance.current == AppEnvironment.Environment.ITG) {
                        ctx.getString(R.string.attachment_image_itg_url)
                    } else {
                        ctx.getString(R.string.attachment_image_prod_rc_url)
                    }
                )
                it.append(attachmentId)
                it.append("-")

                // First class whose width plus tolerance exceeds the requested width, else the largest one
                val imageClass = imageClasses.find {
                    width < it.width + it.upTolerance
                } ?: imageClasses.last()

                it.append(imageClass.name)
                it.append("-F4.webp")

                // At this point the builder holds the full URL, so the log shows the exact string
                // that is returned.
                Timber.d("Image width: $width url: $it")
            }.toString()
        }
    }
}
