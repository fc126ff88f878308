package toolbar.menu

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface
import android.os.IBinder
import android.text.Html
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import f0.a.a.a.a.d
import f0.a.a.a.a.f
import f0.a.a.a.a.h
import f0.a.a.a.a.j
import f0.a.a.a.a.m
import f0.a.a.a.a.o

import it.sephiroth.android.library.xtooltip.TooltipOverlay

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Objects

import toolbar.ViewIds

import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.toolbar.NewsToolbarView
import pl.obsalix.news.view.component.ToolbarReadToMeView
import pl.pomponik.plotki.obsalix.news.R

/**
 * Builds and shows the read-to-me tooltip, anchored to the read-to-me view in the toolbar.
 */
class ReadToMeTooltipRunnable(val toolbar: NewsToolbarView) : Runnable {

    override fun run() {
        //czasami toolbar jest niepodpiety do okna aplikacji
        if (toolbar.windowToken == null) {
            // Clears the shown flag, because nothing can be displayed without a window token.
            AppPreferences.readToMeTooltipShowed = false
            return
        }
        val context: Context = toolbar.context
        val builder = j.b(context)
        val readToMe = toolbar.findCachedViewById(ViewIds.readToMe) as ToolbarReadToMeView
        builder.d_3 = readToMe
        builder.k = true
        builder.a = Point(0, 0)
        val closePolicy = f0.a.a.a.a.c.c
        builder.b = closePolicy
        m0.a.a.d.d("closePolicy: $closePolicy")
        builder.g = b0.a.b.b.a.a(toolbar.context, R.font.open_sans_semibold)
        builder.c_3 = builder.l.getString(R.string.readToMeTooltipMsg)
        val styleId: Int? = R.style.ToolTipLayoutStyle
        if (styleId != null) {
            builder.f_2 = 0
            builder.e = styleId
        } else {
            builder.e = f.ToolTipLayoutDefaultStyle
            builder.f_2 = d.ttlm_defaultStyle
        }
        builder.i_2 = j.a.d
        if (builder.d_3 == null && builder.a == null) {
            throw IllegalArgumentException("missing anchor point or anchor view")
        }
        val tooltip = j(builder.l, builder, null)
        val parent: View = toolbar
        val gravity = j.c.BOTTOM
        // b is set once a position is found below, so a tooltip already placed is not added twice.
        if (tooltip.b) {
            return
        }
        // When B is set, a tooltip whose anchor view is gone has nothing to point at.
        if (tooltip.B) {
            val anchorReference: WeakReference<View>? = tooltip.J
            if (anchorReference?.get() == null) {
                return
            }
        }
        // Reset so the enter animation at the end runs once for this showing.
        tooltip.d_3 = false
        // Non-null here because of the check at the top; it ties the tooltip window to the
        // toolbar's window.
        val windowToken: IBinder = parent.windowToken
        // parametry okna tooltipa
        val params = WindowManager.LayoutParams()
        params.gravity = 51
        params.width = -1
        params.height = -1
        params.format = -3
        val baseFlags = params.flags or 0x20
        // Bit 8 is set only when neither p_2.b() nor p_2.c() holds; otherwise it is cleared.
        val touchFlags = if (!tooltip.p_2.b() && !tooltip.p_2.c()) {
            baseFlags or 8
        } else {
            baseFlags and 8.inv()
        }
        // Bit 0x10 is added only when p_2.a() is false; the other five bits are always set.
        params.flags = (if (!tooltip.p_2.a()) touchFlags or 0x10 else touchFlags) or
                0x20000 or 0x40000 or 0x200 or 0x100 or 0x10000
        params.type = tooltip.g_2
        params.token = windowToken
        params.softInputMode = tooltip.h
        // The hash makes each tooltip window's title distinct.
        params.title = "ToolTip:" + Integer.toHexString(tooltip.hashCode())
        val container: FrameLayout? = tooltip.j_2
        // A cached container means the views were built before; with BOTTOM gravity the overlay is
        // kept.
        if (container != null) {
            val overlay = tooltip.H
            if (overlay != null && gravity == j.c.CENTER) {
                container.removeView(overlay)
                tooltip.H = null
            }
        } else {
            // The view tree is built once and stored in K and j_2 at the end of this branch.
            val viewContainer = tooltip.e_2(tooltip.S)
            if (tooltip.y && tooltip.H == null) {
                val overlay = TooltipOverlay(tooltip.S, 0, tooltip.z)
                tooltip.H = overlay
                overlay.adjustViewBounds = true
                overlay.layoutParams = ViewGroup.LayoutParams(-2, -2)
            }
            val contentView = LayoutInflater.from(tooltip.S).inflate(tooltip.u, viewContainer, false)
            // Without a custom layout, a text view with id text1 is added, so the inflated root
            // must be a ViewGroup.
            if (!tooltip.t) {
                val themedContext = c0.b.p.c(tooltip.S, tooltip.G)
                val createdTextView = AppCompatTextView(themedContext)
                tooltip.L = createdTextView
                createdTextView.id = android.R.id.text1
                (contentView as ViewGroup).addView(tooltip.L)
            }
            val animation = tooltip.w
            // The padding equals the animation distance, so text moving by plus or minus radius
            // stays inside.
            if (animation != null) {
                val radius = animation.a_4
                contentView.setPadding(radius, radius, radius, radius)
            }
            val textView: TextView = contentView.findViewById(tooltip.v)
            tooltip.L = textView
            val textBackground: o? = tooltip.I
            if (textBackground != null) {
                textView.background = textBackground
            }
            // With m the padding is the full n, otherwise half: n = 20 gives 10.
            if (tooltip.m) {
                val padding = tooltip.n
                textView.setPadding(padding, padding, padding, padding)
            } else {
                val padding = tooltip.n / 2
                textView.setPadding(padding, padding, padding, padding)
            }
            var text: CharSequence? = tooltip.k
            // Plain strings are parsed as HTML; a null text would fail the String cast.
            if (text !is Spannable) {
                text = Html.fromHtml(text as String)
            }
            textView.text = text
            val maxTextWidth: Number? = tooltip.r
            if (maxTextWidth != null) {
                textView.setMaxWidth(maxTextWidth.toInt())
            }
            val typeface: Typeface? = tooltip.s
            if (typeface != null) {
                textView.typeface = typeface
            }
            val overlay = tooltip.H
            // The overlay is added first, so it is drawn beneath the content.
            if (overlay != null) {
                viewContainer.addView(overlay, FrameLayout.LayoutParams(-2, -2))
            }
            viewContainer.addView(contentView, FrameLayout.LayoutParams(-2, -2))
            viewContainer.setMeasureAllChildren(true)
            // Measuring here makes the sizes logged below available before the window is added.
            viewContainer.measure(0, 0)
            m0.a.a.d.c("viewContainer size: " + viewContainer.measuredWidth + ", " + viewContainer.measuredHeight)
            m0.a.a.d.c("contentView size: " + contentView.measuredWidth + ", " + contentView.measuredHeight)
            val textAttachListener = f0.a.a.a.a.b()
            textAttachListener.a = h(tooltip)
            textAttachListener.b = f0.a.a.a.a.i(tooltip)
            tooltip.L.addOnAttachStateChangeListener(textAttachListener)
            tooltip.K = contentView
            tooltip.j_2 = viewContainer
        }
        // preferowana grawitacja na poczatku listy
        val gravities = ArrayList<j.c>()
        // The preferred gravity is removed, then reinserted first, so it is tried first and never
        // duplicated: [TOP, BOTTOM, LEFT] becomes [BOTTOM, TOP, LEFT].
        e.f.b.e.b0.d.a(tooltip.c_3, gravities)
        gravities.remove(gravity)
        gravities.add(0, gravity)
        val positions = tooltip.a(parent, tooltip.J?.get(), tooltip.l, gravities, params, false)
        // With a null result nothing is shown.
        if (positions != null) {
            tooltip.b = true
            tooltip.P = positions
            val positionGravity = positions.g
            // The text only oscillates when it is a separate view from the content root.
            if (tooltip.L !== tooltip.K) {
                val animation = tooltip.w
                if (animation != null) {
                    val radius = animation.a_4
                    val duration = animation.c
                    var direction = animation.b
                    // Direction 0 picks an axis: translationY for TOP or BOTTOM, otherwise
                    // translationX.
                    if (direction == 0) {
                        direction = if (positionGravity != j.c.TOP && positionGravity != j.c.BOTTOM) 1 else 2
                    }
                    val property = if (direction == 2) "translationY" else "translationX"
                    val distance = radius.toFloat()
                    val animator: ValueAnimator = ObjectAnimator.ofFloat(tooltip.L, property, -distance, distance)
                    tooltip.x = animator
                    animator.duration = duration
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    animator.repeatCount = -1
                    animator.repeatMode = 2
                }
            }
            if (tooltip.B) {
                if (tooltip.J?.get() != null) {
                    val anchorView: View = tooltip.J!!.get()!!
                    val anchorAttachListener = f0.a.a.a.a.b()
                    anchorAttachListener.b = m(tooltip)
                    anchorView.addOnAttachStateChangeListener(anchorAttachListener)
                    if (tooltip.C) {
                        anchorView.viewTreeObserver.addOnPreDrawListener(tooltip.O)
                    }
                }
            }
            val background: o? = tooltip.I
            if (background != null) {
                val backgroundGravity = positions.g
                // Padding and arrow point apply only when m is set; the point is d offset by a_4
                // and b.
                val padding = if (!tooltip.m) 0 else tooltip.n / 2
                val point: PointF? = if (!tooltip.m) {
                    null
                } else {
                    PointF(positions.d.x + positions.a_4, positions.d.y + positions.b)
                }
                m0.a.a.d.c("setAnchor($backgroundGravity, $padding, $point)")
                // The background is updated only on change; k is padding / g_2, truncated: 10 / 4
                // gives 2.
                if (backgroundGravity != background.l || padding != background.j_2 || !Objects.equals(background.i_2, point)) {
                    background.l = backgroundGravity
                    background.j_2 = padding
                    background.k = (padding / background.g_2).toInt()
                    if (point != null) {
                        background.i_2 = PointF(point.x, point.y)
                    } else {
                        background.i_2 = null
                    }
                    val bounds: Rect = background.bounds
                    // Redrawing waits until the background has real bounds.
                    if (!bounds.isEmpty) {
                        background.a(background.bounds)
                        background.invalidateSelf()
                    }
                }
            }
            tooltip.a(0.0f, 0.0f)
            positions.h.packageName = tooltip.S.packageName
            tooltip.j_2?.fitsSystemWindows = tooltip.f_2
            tooltip.a_4.addView(tooltip.j_2, positions.h)
            if (tooltip.b && !tooltip.d_3) {
                // An animation id of 0 means no enter animation.
                if (tooltip.E != 0) {
                    tooltip.L.clearAnimation()
                    tooltip.L.startAnimation(AnimationUtils.loadAnimation(tooltip.S, tooltip.E))
                }
                tooltip.d_3 = true
            }
        }
    }
}
