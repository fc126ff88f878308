// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.doubleclick, 19.x), which no
// registry serves: an ad request with its custom targeting key-value pairs.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PublisherAdRequest {
    final Map<String, String> customTargeting;

    private PublisherAdRequest(Map<String, String> customTargeting) {
        this.customTargeting = Collections.unmodifiableMap(customTargeting);
    }

    public Bundle getCustomTargeting() {
        Bundle bundle = new Bundle();
        customTargeting.forEach(bundle::putString);
        return bundle;
    }

    public static final class Builder {
        private final Map<String, String> customTargeting = new LinkedHashMap<>();

        public Builder() {
        }

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(new LinkedHashMap<>(customTargeting));
        }
    }
}
