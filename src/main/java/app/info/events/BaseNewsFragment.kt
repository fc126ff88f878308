/*
 * Base fragment for news screens. It turns click events from the article content into navigation,
 * using directions that subclasses supply through newsAction, galleryAction and pageAction. It
 * moves an embedded video into a fullscreen container, slides the toolbar and bottom navigation as
 * content scrolls, and fills the toolbar's comments and read-to-me controls when page data
 * arrives. ttsHelper exists only between onCreateView and onDestroyView, and every !! use of it
 * must fall inside that window. Turning fullscreen on stores fallbackTabBarState and
 * savedSystemUiVisibility, and turning it off restores them, so the two calls are meant to come in
 * pairs.
 */
package app.info.events

import timber.log.Timber
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import io.reactivex.Completable
import news.home.BaseFragment2
import news.home.TabBarState
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.news.AUnknownWebPage as UnknownWebPage
import app.content.embed.AContestEmbed as ContestEmbed
import app.content.embed.AQuizEmbed as QuizEmbed
import app.news.content.embed.ArticleEmbedClickEvent
import app.news.content.embed.ArticleSmallEmbedClickEvent
import app.news.content.embed.ClickablePhotoEmbedClickEvent
import app.news.content.embed.CommentsEmbedClickEvent
import app.news.content.embed.ContestEmbedClickEvent
import app.news.content.embed.PhotoAlbumEmbedClickEvent
import app.news.content.embed.QuizEmbedClickEvent
import app.news.content.embed.UrlInHtmlTextEmbedClickEvent
import app.news.content.embed.VideoFullscreenOffClickEvent
import app.news.content.embed.VideoFullscreenOnClickEvent
import app.news.tile.NewsEntryContext as ActionData
import app.news.tile.RecommendedNewsViewClickEvent as RecommendedNewsEvent
import toolbar.menu.ReadToMeTooltipRunnable
import app.info.news.util.tts.TextToSpeechHelper
import app.info.news.util.tts.TtsInitializer
import app.news.client.ui.component.video.VideoEmbedContract
import app.util.navigateSafe
import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.backend.api.pojo.news.AObsalixNativeNews
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAlbumPhotoEmbed
import pl.obsalix.news.news.PageType
import pl.obsalix.news.toolbar.NewsToolbarView
import pl.obsalix.news.view.component.ToolbarReadToMeView
import pl.obsalix.news.view.component.bottomnavigation.ObsalixBottomNavigationView
import pl.obsalix.news.view.component.content.NewsContentView
import pl.obsalix.news.view.component.content.NewsView
import pl.pomponik.plotki.obsalix.news.R

/**
 * layoutId is the layout inflated in onCreateView. Subclasses provide the cached view lookup,
 * overlay dismissal and the three kinds of navigation directions.
 */
abstract class BaseNewsFragment(val layoutId: Int) : BaseFragment2(), ValueListener,
    NewsView.OnScrollListener {

    /**
     * Non-null only while a video sits in the fullscreen container. handleBackPress reads it to
     * leave fullscreen instead of leaving the screen.
     */
    var fullScreenVideo: VideoEmbedContract? = null
    var ttsHelper: TextToSpeechHelper? = null
    /**
     * Decor view flags captured when fullscreen turns on and written back when it turns off. It
     * stays 0 until the first fullscreen.
     */
    var savedSystemUiVisibility = 0

    override fun allowsSwipeBack() = false

    override fun isTabletLayout() = false

    /**
     * Returning true consumes the back press. With a fullscreen video the press only requests
     * fullscreen off. Otherwise overlays are dismissed and false lets normal back handling
     * continue.
     */
    override fun handleBackPress(): Boolean {
        if (fullScreenVideo != null) {
            fullScreenVideo?.requestFullscreenOff()
            return true
        }
        dismissOverlays()
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created before inflation so that onViewCreated can hand it to the read-to-me view. It
        // takes this fragment, and is released with the same fragment in onDestroyView.
        ttsHelper = TextToSpeechHelper(requireContext(), this)
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ttsHelper?.release(this)
        // Cleared so that initTextToSpeech, onViewCreated and onPageDataReady throw on their !! if
        // they run after the view is gone.
        ttsHelper = null
        clearFindViewByIdCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same toolbar lookup is repeated on the next lines. The toolbar's back button only
        // dismisses overlays and does not pop navigation.
        val toolbar = findCachedViewById(ViewIds.toolbarNews) as NewsToolbarView
        (toolbar.findCachedViewById(ViewIds.readToMe) as ToolbarReadToMeView).setTextToSpeechHelper(ttsHelper!!)
        (findCachedViewById(ViewIds.toolbarNews) as NewsToolbarView).setBackClickListener { dismissOverlays() }
    }

    // Initialization errors are swallowed so that the caller always completes
    val initTextToSpeech: Completable
        get() = Completable.create(TtsInitializer(ttsHelper!!)).onErrorComplete()

    /**
     * Overlays are dismissed before navigating. The destination comes from the subclass's
     * pageAction for the given url and page type.
     */
    fun handleOpenWebBrowserFragment(url: String, pageType: PageType) {
        dismissOverlays()

        val navController = Navigation.findNavController(requireView())
        Timber.i("handleOpenWebBrowserFragment currentDestinationId ${navController.currentDestination}")
        navController.navigateSafe(pageAction(url, pageType))
    }

    /**
     * Article, small article, URL-in-text and clickable photo clicks go through
     * handleOpenNewsFragment. Recommended news and photo albums navigate inline so they can track
     * analytics first. The !! on embed urls throws when an embed has no url. Unknown events are
     * only logged.
     */
    override fun onValueChanged(value: ValueHolder<*>) {
        when (value) {
            is ArticleEmbedClickEvent -> handleOpenNewsFragment(value.embed.linkDesktop)
            is ArticleSmallEmbedClickEvent -> handleOpenNewsFragment(value.embed.linkDesktop)
            is RecommendedNewsEvent -> {
                // The event's payload must be an ActionData. Its linkDesktop becomes the target,
                // and its service is sent with the analytics event.
                val action = value.value as ActionData
                val url = action.value.linkDesktop
                AnalyticsTracker.trackEvent(
                    AnalyticsEvent.RECOMMENDED_NEWS_CLICK,
                    action.value.service
                )
                dismissOverlays()
                val navController = Navigation.findNavController(requireView())
                Timber.i("handleOpenNewsFragment currentDestinationId ${navController.currentDestination}")
                navController.navigateSafe(newsAction(url))
            }
            is UrlInHtmlTextEmbedClickEvent -> handleOpenNewsFragment(value.url)
            is PhotoAlbumEmbedClickEvent -> {
                // The whole embed is passed to galleryAction together with the title value taken
                // as url.
                val albumPhotoEmbed = value.value as AAlbumPhotoEmbed
                val url = albumPhotoEmbed.title

                AnalyticsTracker.trackEvent(AnalyticsEvent.GALLERY_MORE_PHOTOS)

                dismissOverlays()
                val navController = Navigation.findNavController(requireView())
                Timber.i("handleOpenPhotoGalleryFragment currentDestinationId ${navController.currentDestination}")
                navController.navigateSafe(galleryAction(url, albumPhotoEmbed))
            }
            is QuizEmbedClickEvent -> handleOpenWebBrowserFragment(
                (value.value as QuizEmbed).url!!,
                PageType.QUIZ
            )
            is ContestEmbedClickEvent -> handleOpenWebBrowserFragment(
                (value.value as ContestEmbed).url!!,
                PageType.CONTEST
            )
            is CommentsEmbedClickEvent -> {
                AnalyticsTracker.trackEvent(AnalyticsEvent.COMMENTS_BOTTOM)
                handleOpenWebBrowserFragment(value.embed.urlShow!!, PageType.COMMENTS)
            }
            is VideoFullscreenOnClickEvent -> {
                // The event carries the video contract whose view is moved into or out of the
                // container.
                setFullScreen(value.value, true)
            }
            is VideoFullscreenOffClickEvent -> {
                setFullScreen(value.value, false)
            }
            is ClickablePhotoEmbedClickEvent -> handleOpenNewsFragment(value.embed.linkUrl!!)
            else -> {
                Timber.i("Unknown event %s", value::class.simpleName)
            }
        }
    }

    /**
     * With fullscreen on, it moves the video view into the fullscreen container and hides the
     * bars. It also switches the window to immersive flags. With fullscreen off, it undoes each
     * step using the values stored by the on branch.
     */
    fun setFullScreen(vc: VideoEmbedContract, fullscreen: Boolean) {
        val videoFullscreenContainer =
            requireView().findViewById<FrameLayout>(R.id.videoFullScreenContainer)
        if (fullscreen) {
            val v = vc.getVideoView()
            // Set before the view is added, so a back press from now on leaves fullscreen.
            fullScreenVideo = vc
            videoFullscreenContainer.addView(v)
            v.requestFocus()
            videoFullscreenContainer.visibility = View.VISIBLE

            // Remember the bottom navigation state so it can be restored when leaving fullscreen
            val bottomNav =
                requireActivity().findViewById<ObsalixBottomNavigationView>(ViewIds.bottomNav)
            fallbackTabBarState =
                TabBarState(bottomNav.visibility, bottomNav.translationY)

            // A translation equal to the measured height pushes the bar fully below the screen.
            // For example, a height of 56 gives translationY 56.
            val destY = bottomNav.measuredHeight.toFloat()
            applyTabBarState(TabBarState(View.VISIBLE, destY), false)

            val toolbar = findCachedViewById(ViewIds.toolbarNews) as NewsToolbarView
            toolbar.visibility = View.INVISIBLE

            // Read before the flags are overwritten, so the off branch can restore the exact
            // previous value.
            savedSystemUiVisibility = requireActivity().window.decorView.systemUiVisibility
            val window = requireActivity().window
            // These flags hide the status and navigation bars and lay content out behind them.
            // Sticky immersive lets the bars reappear only briefly on a swipe.
            val fullscreenFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
            window.decorView.systemUiVisibility = fullscreenFlags
            // Lets the window extend beyond the screen bounds while the video is fullscreen.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else {
            Timber.i("Turn off fullscreen, fvc ${fullScreenVideo?.hashCode() ?: 0}, vc ${vc.hashCode()}, vfsc ${videoFullscreenContainer.hashCode()}")
            fullScreenVideo = null

            // Removes the view of the contract passed in, not the one held in fullScreenVideo.
            videoFullscreenContainer.removeView(vc.getVideoView())
            videoFullscreenContainer.visibility = View.GONE

            // Restored only if the on branch stored a state, then cleared so a repeated off call
            // does not apply it again.
            fallbackTabBarState?.run {
                applyTabBarState(this, true)
                fallbackTabBarState = null
            }
            val toolbar = findCachedViewById(ViewIds.toolbarNews) as NewsToolbarView
            toolbar.visibility = View.VISIBLE

            val window = requireActivity().window
            // Puts back the flags saved when fullscreen turned on.
            window.decorView.systemUiVisibility = savedSystemUiVisibility
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }


    /**
     * Scroll events can arrive after the fragment is detached. In that case the null activity is
     * reported and the bars are left alone.
     */
    override fun onScroll(scrollY: Int, dy: Int) {
        val act = activity
        act ?: run {
            Timber.e(IllegalStateException("Why activity is null here ?"))
            return
        }
        val toolbar = findCachedViewById(ViewIds.toolbarNews) as NewsToolbarView
        translateBars(act, toolbar, scrollY, dy)
    }

    /**
     * A null pageData resets the toolbar and hides read-to-me. Otherwise the toolbar is set up for
     * the news type, and any type other than native news or an unknown web page throws.
     */
    fun onPageDataReady(pageData: NewsContentView.PageData<*>?) {
        val textToSpeechData = if (pageData != null) {
            Timber.i("PageData ready for ${pageData.news.linkDesktop}")
            // Read-to-me data is only offered when text to speech is available
            val textToSpeech = if (ttsHelper!!.textToSpeech != null) {
                pageData.textToSpeechData
            } else {
                null
            }

            when (val news = pageData.news) {
                is AObsalixNativeNews -> {
                    val toolbar = findCachedViewById(ViewIds.toolbarNews) as NewsToolbarView
                    val comments = news.comments
                    val commentsGroup = toolbar.findCachedViewById(ViewIds.commentsGroup) as Group
                    commentsGroup.visibility = View.VISIBLE
                    // Missing or disabled comments show "X" at 0.7 alpha and make the comments
                    // icon unclickable. Enabled comments show the count at full alpha.
                    if (comments == null || !comments.isEnabled) {
                        (toolbar.findCachedViewById(ViewIds.commentsCount) as TextView).text = "X"
                        (toolbar.findCachedViewById(ViewIds.commentsCount) as TextView).alpha = 0.7f
                        (toolbar.findCachedViewById(ViewIds.toolbarComments) as AppCompatImageView).alpha = 0.7f
                        (toolbar.findCachedViewById(ViewIds.toolbarComments) as AppCompatImageView).isClickable = false
                    } else {
                        (toolbar.findCachedViewById(ViewIds.commentsCount) as TextView).text = comments.count.toString()
                        (toolbar.findCachedViewById(ViewIds.commentsCount) as TextView).alpha = 1f
                        (toolbar.findCachedViewById(ViewIds.toolbarComments) as AppCompatImageView).alpha = 1f
                        (toolbar.findCachedViewById(ViewIds.toolbarComments) as AppCompatImageView).isClickable = true
                    }
                }
                is UnknownWebPage -> {
                    val toolbar = findCachedViewById(ViewIds.toolbarNews) as NewsToolbarView
                    toolbar.showBasicToolbar()
                }
                else -> {
                    throw IllegalArgumentException("Unknown news type ${pageData.news}")
                }
            }
            // This is the value of the if branch, assigned to textToSpeechData.
            textToSpeech
        } else {
            (findCachedViewById(ViewIds.toolbarNews) as NewsToolbarView).resetToolbar()
            null
        }

        val toolbar = findCachedViewById(ViewIds.toolbarNews) as NewsToolbarView

        // Read-to-me is shown only when there is data with at least one chunk. Null or empty data
        // hides its group.
        if (textToSpeechData != null && textToSpeechData.chunks.isNotEmpty()) {
            (toolbar.findCachedViewById(ViewIds.readToMe) as ToolbarReadToMeView).setCurrentData(
                textToSpeechData
            )
            (toolbar.findCachedViewById(ViewIds.readToMeGroup) as Group).visibility = View.VISIBLE

            // The read-to-me tooltip is shown only once
            if (!AppPreferences.isReadToMeTooltipShowed) {
                // The flag is set before posting, so the tooltip is scheduled at most once per
                // stored preference.
                AppPreferences.isReadToMeTooltipShowed = true
                // Posting to the view's queue runs the tooltip after the current layout pass.
                val readToMeTooltipRunnable = ReadToMeTooltipRunnable(toolbar)
                (toolbar.findCachedViewById(ViewIds.readToMe) as ToolbarReadToMeView).post(
                    readToMeTooltipRunnable
                )
            }
        } else {
            (toolbar.findCachedViewById(ViewIds.readToMeGroup) as Group).visibility = View.GONE
        }
    }

    /**
     * Does nothing when the view has no share data. Otherwise it opens a chooser for a plain-text
     * send with the url, and sends an empty title or subject when those are null.
     */
    fun share(newsView: NewsView) {
        newsView.share?.let {
            val act = requireActivity()

            val sendIntent: Intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, it.url)
                    .putExtra(Intent.EXTRA_TITLE, it.title ?: "")
                    .putExtra(Intent.EXTRA_SUBJECT, it.subject ?: "")

            }
            // Any failure to start the chooser is printed and shown as a long toast with the
            // exception message formatted into shareError.
            try {
                act.startActivity(
                    Intent.createChooser(
                        sendIntent,
                        act.resources.getString(R.string.shareTitle)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    act,
                    String.format(act.resources.getString(R.string.shareError), e.message),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Expects native news whose comments have a urlShow. Other page data throws ClassCastException
     * or NullPointerException.
     */
    fun showComments(newsView: NewsView) {
        val news = newsView.pageData!!.news as AObsalixNativeNews
        handleOpenWebBrowserFragment(news.comments!!.urlShow!!, PageType.COMMENTS)
    }

    /**
     * Returns views from the fragment's cache. Callers cast the result without a null check.
     */
    abstract fun findCachedViewById(id: Int): View?

    abstract fun clearFindViewByIdCache()

    /**
     * Subclasses build the navigation directions used by onValueChanged and the handleOpen
     * methods.
     */
    abstract fun galleryAction(url: String, albumPhotoEmbed: AAlbumPhotoEmbed): NavDirections
    abstract fun newsAction(url: String): NavDirections

    /**
     * refreshAction runs before overlays are dismissed and before navigation, and it does nothing
     * by default.
     */
    fun handleOpenNewsFragment(url: String, refreshAction: () -> Unit = {}) {
        refreshAction()
        dismissOverlays()
        val navController = Navigation.findNavController(requireView())
        Timber.i("handleOpenNewsFragment currentDestinationId ${navController.currentDestination}")
        navController.navigateSafe(newsAction(url))
    }

    abstract fun pageAction(url: String, pageType: PageType): NavDirections
    abstract fun dismissOverlays()

    companion object {
        // Slides the bottom navigation and the toolbar out of the screen while the content scrolls
        @JvmStatic
        fun translateBars(
            activity: Activity,
            toolbar: NewsToolbarView,
            scrollY: Int,
            dy: Int
        ) {

            // The bottom navigation is looked up on the activity, so the activity's layout must
            // contain bottomNav.
            val bottomNavigationView =
                activity.findViewById<ObsalixBottomNavigationView>(ViewIds.bottomNav)

            // The bar moves down by dy and is clamped only in the direction of travel. For
            // example, from 20 with dy 50 and height 56, 70 becomes 56. From 10 with dy -30, -20
            // becomes 0.
            var bottomNavDestY = bottomNavigationView.translationY + dy
            if (dy < 0 && bottomNavDestY < 0) {
                bottomNavDestY = 0f
            } else if (dy > 0 && bottomNavDestY > bottomNavigationView.measuredHeight) {
                bottomNavDestY = bottomNavigationView.measuredHeight.toFloat()
            }
            bottomNavigationView.translationY = bottomNavDestY

            // The toolbar moves the opposite way. For example, from -10 with dy 50 and height 48,
            // -60 is clamped to -48. Scrolling back up stops at 0.
            var toolbarDestY = toolbar.translationY - dy
            if (dy < 0 && toolbarDestY > 0) {
                toolbarDestY = 0f
            } else if (dy > 0 && toolbarDestY < -toolbar.measuredHeight) {
                toolbarDestY = -toolbar.measuredHeight.toFloat()
            }
            toolbar.translationY = toolbarDestY

            // Elevation is dropped once the toolbar is fully hidden or scrollY equals its hidden
            // distance.
            toolbar.elevation = if (scrollY != -toolbar.translationY.toInt() &&
                toolbar.translationY > -toolbar.measuredHeight
            ) {
                // Elevation is kept only while the toolbar is partly visible and scrollY differs
                // from its hidden distance.
                toolbar.elevationValue
            } else {
                0f
            }
        }
    }
}
