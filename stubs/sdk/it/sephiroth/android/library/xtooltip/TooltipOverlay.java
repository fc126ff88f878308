// Stand-in for the xtooltip library (it.sephiroth.android.library.xtooltip, target-tooltip 2.x),
// which no registry serves: the marker drawn over a tooltip's anchor, an ImageView styled by the
// given style (android:src and the like), showing a plain ring when the style sets no image.
package it.sephiroth.android.library.xtooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

public class TooltipOverlay extends ImageView {
    public TooltipOverlay(Context context, int defStyleAttr, int defStyleRes) {
        super(context, null, defStyleAttr, defStyleRes);
        if (getDrawable() == null) {
            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke(Math.round(2 * density), Color.WHITE);
            ring.setSize(Math.round(24 * density), Math.round(24 * density));
            setImageDrawable(ring);
        }
    }
}
