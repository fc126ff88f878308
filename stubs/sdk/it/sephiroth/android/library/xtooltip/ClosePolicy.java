// Stand-in for the xtooltip library (it.sephiroth.android.library.xtooltip, target-tooltip 2.x),
// which no registry serves: when a touch closes a Tooltip (inside it, outside it) and whether the
// tooltip consumes a touch inside it.
package it.sephiroth.android.library.xtooltip;

public final class ClosePolicy {
    public static final ClosePolicy TOUCH_INSIDE_CONSUME = new ClosePolicy(true, false, true);

    final boolean inside;
    final boolean outside;
    final boolean consume;

    private ClosePolicy(boolean inside, boolean outside, boolean consume) {
        this.inside = inside;
        this.outside = outside;
        this.consume = consume;
    }

    @Override
    public String toString() {
        return "ClosePolicy{inside=" + inside + ", outside=" + outside + ", consume=" + consume + "}";
    }
}
