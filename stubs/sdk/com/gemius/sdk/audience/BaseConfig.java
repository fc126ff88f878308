// Stand-in for the Gemius SDK (com.gemius.sdk), which Gemius distributes outside any registry: written from the app's calls.
package com.gemius.sdk.audience;

/** Settings shared by the measurement kinds: the hit collector's host. */
public class BaseConfig {
    volatile String hitCollectorHost;

    public void setHitCollectorHost(String host) {
        hitCollectorHost = host;
    }
}
