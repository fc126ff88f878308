package app.ad.place

import app.modules.news.ads.TextLinkAdPlace

/**
 * The app's ad places, filled once by ObsalixNewsApplication.onCreate. "sg" places are the home
 * page's, "kat" the category lists', "news" the article's and "gal" the photo gallery's; "dol" is
 * the bottom one. The upper-case names are the ones the lists and articles use.
 */
object CategoryConstants {
    lateinit var sgRectangle1: AdPlace
    lateinit var sgRectangle2Najpop: AdPlace
    lateinit var sgRectangle3Sport: AdPlace
    lateinit var sgRectangle4Biznes: AdPlace
    lateinit var sgRectangle5Moto: AdPlace
    lateinit var katRectangle: AdPlace
    lateinit var katRectangle2: AdPlace
    lateinit var newsRectangle: AdPlace
    lateinit var newsRectangle2: AdPlace
    lateinit var newsRectangleDol: AdPlace
    lateinit var galRectangle: AdPlace
    lateinit var galRectangleDol: AdPlace
    lateinit var zobaczTakze: TextLinkAdPlace

    val HOME_FIRST: AdPlace get() = sgRectangle1
    val HOME_SECOND: AdPlace get() = sgRectangle2Najpop
    val HOME_THIRD: AdPlace get() = sgRectangle3Sport
    val HOME_FOURTH: AdPlace get() = sgRectangle4Biznes
    val HOME_FIFTH: AdPlace get() = sgRectangle5Moto
    val CATEGORY_FIRST: AdPlace get() = katRectangle
    val CATEGORY_SECOND: AdPlace get() = katRectangle2
    val ARTICLE_IN_TEXT_FIRST: AdPlace get() = newsRectangle
    val ARTICLE_IN_TEXT_SECOND: AdPlace get() = newsRectangle2
    val ARTICLE_BOTTOM: AdPlace get() = newsRectangleDol
    val GALLERY_BETWEEN_PHOTOS: AdPlace get() = galRectangle
    val GALLERY_BOTTOM: AdPlace get() = galRectangleDol
}
