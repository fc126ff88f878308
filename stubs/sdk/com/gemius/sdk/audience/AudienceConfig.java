// Stand-in for the Gemius SDK (com.gemius.sdk), which Gemius distributes outside any registry: written from the app's calls.
package com.gemius.sdk.audience;

/** The audience measurement settings, one per process. */
public class AudienceConfig extends BaseConfig {
    private static final AudienceConfig SINGLETON = new AudienceConfig();

    private AudienceConfig() {
    }

    public static AudienceConfig getSingleton() {
        return SINGLETON;
    }
}
