// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, 19.x), which no registry
// serves: a native ad's main media, here its main image.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    Drawable getMainImage();
}
