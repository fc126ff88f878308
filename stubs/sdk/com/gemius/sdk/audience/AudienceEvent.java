// Stand-in for the Gemius SDK (com.gemius.sdk), which Gemius distributes outside any registry: written from the app's calls.
package com.gemius.sdk.audience;

import android.content.Context;

import com.gemius.sdk.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/** One audience event: its kind, the script identifier it is counted under, and extra parameters. */
public class AudienceEvent extends BaseEvent {
    private final Context context;
    private EventType eventType;
    private String scriptIdentifier;
    private final Map<String, String> extras = new LinkedHashMap<>();

    public AudienceEvent(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setEventType(EventType type) {
        eventType = type;
    }

    public void setScriptIdentifier(String identifier) {
        scriptIdentifier = identifier;
    }

    public void addExtraParameter(String key, String value) {
        extras.put(key, value);
    }

    /** Records the hit; an event without a script identifier is dropped with a warning. */
    public void sendEvent() {
        if (scriptIdentifier == null || scriptIdentifier.isEmpty()) {
            Config.record(false, null, "audience event without a script identifier dropped");
            return;
        }
        Config.record(true, AudienceConfig.getSingleton().hitCollectorHost, "package=" + context.getPackageName()
                + " id=" + scriptIdentifier + " et=" + eventType + " extra=" + extras);
    }
}
