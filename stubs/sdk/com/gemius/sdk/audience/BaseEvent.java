// Stand-in for the Gemius SDK (com.gemius.sdk), which Gemius distributes outside any registry: written from the app's calls.
package com.gemius.sdk.audience;

/** Base of the measured events, with their kinds. */
public abstract class BaseEvent {
    public enum EventType {
        PARTIAL_PAGEVIEW
    }
}
