// Stand-in for the xtooltip library (it.sephiroth.android.library.xtooltip, target-tooltip 2.x),
// which no registry serves: a text bubble shown next to an anchor view in a PopupWindow.
// Tooltip.Builder(ctx).anchor(view, x, y, follow).closePolicy(..).typeface(..).text(..)
// .styleId(..).floatingAnimation(..).create().show(parent, gravity, fitToScreen).
// The style (styleId) may set android:textAppearance, android:background and android:padding;
// plain-string text is read as HTML.
package it.sephiroth.android.library.xtooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class Tooltip {
    public enum Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    /** Floating: the text moves by radius px back and forth; direction 0 = across the gravity's axis, 1 = x, 2 = y. */
    public static final class Animation {
        public static final Animation DEFAULT = new Animation(8, 0, 400);

        final int radius;
        final int direction;
        final long duration;

        /**
         * Private in this stub, so DEFAULT is the only Animation a caller can get; in the library
         * an Animation can be built with any radius, direction and duration.
         */
        private Animation(int radius, int direction, long duration) {
            this.radius = radius;
            this.direction = direction;
            this.duration = duration;
        }
    }

    // sorted by attribute id, as obtainStyledAttributes needs
    private static final int[] STYLE_ATTRS = {
            android.R.attr.textAppearance, android.R.attr.background, android.R.attr.padding};

    private final Context context;
    private final WeakReference<View> anchor;
    private final int xOffset;
    private final int yOffset;
    private final boolean followAnchor;
    private final ClosePolicy closePolicy;
    private final Typeface typeface;
    private final CharSequence text;
    private final Integer styleId;
    private final Animation floatingAnimation;

    private PopupWindow popup;
    private ValueAnimator animator;

    private Tooltip(Builder b) {
        context = b.context;
        anchor = new WeakReference<>(b.anchor);
        xOffset = b.xOffset;
        yOffset = b.yOffset;
        followAnchor = b.followAnchor;
        closePolicy = b.closePolicy;
        typeface = b.typeface;
        text = b.text;
        styleId = b.styleId;
        floatingAnimation = b.floatingAnimation;
    }

    public static final class Builder {
        private final Context context;
        private View anchor;
        private int xOffset;
        private int yOffset;
        private boolean followAnchor;
        private ClosePolicy closePolicy = ClosePolicy.TOUCH_INSIDE_CONSUME;
        private Typeface typeface;
        private CharSequence text;
        private Integer styleId;
        private Animation floatingAnimation;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchor(View view, int xOffset, int yOffset, boolean follow) {
            anchor = view;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            followAnchor = follow;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy) {
            closePolicy = policy;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder text(int textRes) {
            return text(context.getString(textRes));
        }

        public Builder styleId(Integer styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder floatingAnimation(Animation animation) {
            floatingAnimation = animation;
            return this;
        }

        public Tooltip create() {
            if (anchor == null) throw new IllegalArgumentException("missing anchor point or anchor view");
            return new Tooltip(this);
        }
    }

    /** Shows the tooltip on the gravity side of its anchor, in parent's window; fitToScreen keeps it on screen. */
    public void show(View parent, Gravity gravity, boolean fitToScreen) {
        View anchorView = anchor.get();
        if ((popup != null && popup.isShowing()) || anchorView == null || parent.getWindowToken() == null) return;

        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(8 * density);
        Drawable background = null;
        if (styleId != null) {
            // The library styles its tooltip through its own styled attributes, such as colours,
            // corner radius, arrow and overlay; this stub reads only these three and ignores any
            // others the style sets.
            TypedArray style = context.obtainStyledAttributes(styleId, STYLE_ATTRS);
            int appearance = style.getResourceId(0, 0);
            if (appearance != 0) textView.setTextAppearance(appearance);
            background = style.getDrawable(1);
            padding = style.getDimensionPixelSize(2, padding);
            style.recycle();
        }
        // No arrow toward the anchor and no overlay marker on the anchor are drawn in this stub,
        // whereas the library shows both by default.
        if (background == null) {
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(0xE6333333);
            bubble.setCornerRadius(4 * density);
            background = bubble;
        }
        textView.setBackground(background);
        textView.setPadding(padding, padding, padding, padding);
        if (typeface != null) textView.setTypeface(typeface);
        textView.setText(text == null || text instanceof Spanned ? text : Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_LEGACY));

        FrameLayout content = new FrameLayout(context);
        int radius = floatingAnimation != null ? floatingAnimation.radius : 0;
        content.setPadding(radius, radius, radius, radius);
        content.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        content.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));

        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup = window;
        window.setOutsideTouchable(closePolicy.outside);
        window.setTouchInterceptor((v, event) -> {
            boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE;
            if (outside ? closePolicy.outside : event.getAction() == MotionEvent.ACTION_DOWN && closePolicy.inside) {
                window.dismiss();
            }
            return !outside && closePolicy.consume;
        });

        int[] location = position(anchorView, content, gravity, fitToScreen);
        ViewTreeObserver.OnPreDrawListener follow = () -> {
            View followed = anchor.get();
            if (followed != null && window.isShowing()) {
                int[] moved = position(followed, content, gravity, fitToScreen);
                window.update(moved[0], moved[1], -1, -1);
            }
            return true;
        };
        View.OnAttachStateChangeListener anchorDetach = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                window.dismiss();
            }
        };
        anchorView.addOnAttachStateChangeListener(anchorDetach);
        if (followAnchor) anchorView.getViewTreeObserver().addOnPreDrawListener(follow);
        window.setOnDismissListener(() -> {
            anchorView.removeOnAttachStateChangeListener(anchorDetach);
            anchorView.getViewTreeObserver().removeOnPreDrawListener(follow);
            if (animator != null) animator.cancel();
            animator = null;
        });
        window.showAtLocation(parent, android.view.Gravity.TOP | android.view.Gravity.START, location[0], location[1]);

        if (floatingAnimation != null) {
            int direction = floatingAnimation.direction;
            if (direction == 0) direction = gravity == Gravity.TOP || gravity == Gravity.BOTTOM ? 2 : 1;
            animator = ObjectAnimator.ofFloat(textView, direction == 2 ? "translationY" : "translationX", -radius, radius);
            animator.setDuration(floatingAnimation.duration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
        }
    }

    /** Screen position of the content's top-left corner for the gravity, plus the anchor offsets. */
    private int[] position(View anchorView, View content, Gravity gravity, boolean fitToScreen) {
        int[] anchorAt = new int[2];
        anchorView.getLocationOnScreen(anchorAt);
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();
        int contentWidth = content.getMeasuredWidth();
        int contentHeight = content.getMeasuredHeight();
        int x = anchorAt[0] + (anchorWidth - contentWidth) / 2;
        int y = anchorAt[1] + (anchorHeight - contentHeight) / 2;
        switch (gravity) {
            case LEFT: x = anchorAt[0] - contentWidth; break;
            case RIGHT: x = anchorAt[0] + anchorWidth; break;
            case TOP: y = anchorAt[1] - contentHeight; break;
            case BOTTOM: y = anchorAt[1] + anchorHeight; break;
            default: break;
        }
        x += xOffset;
        y += yOffset;
        // Here fitToScreen only clamps the position onto the screen; the library instead tries the
        // other gravities when the tooltip does not fit on the requested side.
        if (fitToScreen) {
            DisplayMetrics screen = context.getResources().getDisplayMetrics();
            x = Math.max(0, Math.min(x, screen.widthPixels - contentWidth));
            y = Math.max(0, Math.min(y, screen.heightPixels - contentHeight));
        }
        return new int[]{x, y};
    }
}
