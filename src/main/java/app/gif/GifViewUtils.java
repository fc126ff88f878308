/*
 * Lets ImageView subclasses read GIF settings from XML and load GIF drawables. loadAttributes
 * builds GifViewAttributes, whose constructor reads freezesAnimation and loopCount and, through
 * readResourceId, may already set a GifDrawable as the image or background. loadAttributes then
 * applies loopCount to whichever GifDrawable the view holds. Only resources of type raw, drawable
 * or mipmap are tried.
 */
package app.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class GifViewUtils {

    public static final List<String> resourceTypes;

    static {
        resourceTypes = Arrays.asList("raw", "drawable", "mipmap");
    }

    public static GifViewAttributes loadAttributes(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final GifViewAttributes result;
        // Without attrs, or in the layout editor, defaults apply: animation not frozen, loopCount
        // -1, and both resource ids 0.
        if (attrs != null && !view.isInEditMode()) {
            result = new GifViewAttributes(view, attrs, defStyleAttr, defStyleRes);
            int loopCount = result.loopCount;
            // -1 is the default when the attribute is absent, so only an explicit count of zero or
            // more reaches the drawables.
            if (loopCount >= 0) {
                Drawable imageViewDrawable = view.getDrawable();
                if (imageViewDrawable instanceof GifDrawable) {
                    ((GifDrawable) imageViewDrawable).setLoopCount(loopCount);
                }
                Drawable background = view.getBackground();
                if (background instanceof GifDrawable) {
                    ((GifDrawable) background).setLoopCount(loopCount);
                }
            }
        } else {
            result = new GifViewAttributes();
        }
        return result;
    }

    /**
     * Returns true once a GifDrawable is set, as the image when isSrc is true and as the
     * background otherwise. It returns false for null resources, a type outside resourceTypes, an
     * IOException, or a NotFoundException, which also covers an unknown id.
     */
    public static boolean setResourceDrawable(ImageView view, boolean isSrc, int resId) {
        Resources resources = view.getResources();
        if (resources != null) {
            try {
                String resourceTypeName = resources.getResourceTypeName(resId);
                if (!resourceTypes.contains(resourceTypeName)) {
                    return false;
                }
                GifDrawable drawable = new GifDrawable(resources, resId);
                if (isSrc) {
                    view.setImageDrawable(drawable);
                } else {
                    view.setBackground(drawable);
                }
                return true;
            } catch (IOException | Resources.NotFoundException ignore) {
            }
        }
        return false;
    }

    /**
     * A null uri or an IOException returns false and leaves the view's drawable as it was; a uri
     * GIF always goes to the image, never the background.
     */
    public static boolean setGifUri(ImageView view, Uri uri) {
        if (uri != null) {
            try {
                view.setImageDrawable(new GifDrawable(view.getContext().getContentResolver(), uri));
                return true;
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * Divides the display's densityDpi by the resource density, where an unspecified density
     * counts as 160. On a 480 dpi screen that gives a scale of 3.0, or 1.5 for a 320 dpi resource;
     * density-independent resources or a zero target give 1.0.
     */
    public static float getDensityScale(Resources resources, int resId) {
        TypedValue value = new TypedValue();
        resources.getValue(resId, value, true);
        int resourceDensity = value.density;
        if (resourceDensity == TypedValue.DENSITY_DEFAULT) {
            resourceDensity = DisplayMetrics.DENSITY_DEFAULT;
        } else if (resourceDensity == TypedValue.DENSITY_NONE) {
            resourceDensity = 0;
        }
        int targetDensity = resources.getDisplayMetrics().densityDpi;
        return resourceDensity > 0 && targetDensity > 0 ? targetDensity / ((float) resourceDensity) : 1.0F;
    }

    public static class BaseAttributes {

        public boolean freezesAnimation;

        public final int loopCount;

        public BaseAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            // Entries are read by position in the GifView array; recycle hands the TypedArray
            // back, so a is not used after it.
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, GifAttributeIds.GifView, defStyleAttr, defStyleRes);
            freezesAnimation = a.getBoolean(GifAttributeIds.GifView_freezesAnimation, false);
            loopCount = a.getInt(GifAttributeIds.GifView_loopCount, -1);
            a.recycle();
        }

        public BaseAttributes() {
            freezesAnimation = false;
            loopCount = -1;
        }
    }

    public static class GifViewAttributes extends BaseAttributes {

        public final int srcResId;

        public final int backgroundResId;

        public GifViewAttributes(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(view, attrs, defStyleAttr, defStyleRes);
            // src is handled before background, and each may set a drawable on the view as a side
            // effect.
            srcResId = readResourceId(view, attrs, true);
            backgroundResId = readResourceId(view, attrs, false);
        }

        public GifViewAttributes() {
            srcResId = 0;
            backgroundResId = 0;
        }

        /**
         * Returns the id only when its type is supported and setting it as a GifDrawable failed,
         * so the caller can fall back. It returns 0 when the attribute is absent, the type is
         * unsupported, or the GifDrawable was set.
         */
        public static int readResourceId(ImageView view, AttributeSet attrs, boolean isSrc) {
            int id = attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res/android", isSrc ? "src" : "background", 0);
            if (id > 0) {
                Resources res = view.getResources();
                String resourceTypeName = res.getResourceTypeName(id);
                if (resourceTypes.contains(resourceTypeName) && !setResourceDrawable(view, isSrc, id)) {
                    return id;
                }
            }
            return 0;
        }
    }
}
