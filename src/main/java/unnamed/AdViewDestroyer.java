/*
 * Destroys a wrapped banner ad view when invoked and returns Unit, so it can be passed where a
 * no-argument Kotlin function is expected.
 */
package unnamed;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.huawei.hms.ads.banner.BannerView;

import pl.obsalix.msb.ads.AdView;

/**
 * Id 1 calls destroy() on a GMS PublisherAdView, and id 0 calls destroy() on an HMS BannerView.
 */
public final class AdViewDestroyer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int id;
    /**
     * Must be an AdView whose getValue() holds the view type matching id, or the cast throws
     * ClassCastException.
     */
    public final Object adView;

    public AdViewDestroyer(int id, Object adView) {
        super(0);
        this.id = id;
        this.adView = adView;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                // Ids other than 0 and 1 throw NullPointerException through throw null.
                throw null;
            }
            ((PublisherAdView) ((AdView) this.adView).getValue()).destroy();
            return kotlin.Unit.INSTANCE;
        }
        ((BannerView) ((AdView) this.adView).getValue()).destroy();
        return kotlin.Unit.INSTANCE;
    }
}
