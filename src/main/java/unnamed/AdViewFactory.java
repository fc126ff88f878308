/*
 * Creates a banner ad view when invoked: id 1 gives a Google Play services PublisherAdView and id
 * 0 a Huawei HMS BannerView.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.huawei.hms.ads.banner.BannerView;

public final class AdViewFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int id;
    public final Object context;

    public AdViewFactory(int id, Object context) {
        super(0);
        this.id = id;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                // Any other id throws NullPointerException through throw null.
                throw null;
            }
            // Only the application context of the passed Context reaches the view, not the Context
            // object itself.
            return new PublisherAdView(((Context) this.context).getApplicationContext());
        }
        return new BannerView(((Context) this.context).getApplicationContext());
    }
}
