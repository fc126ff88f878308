package analytics.tracking.message;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Attributes added to every event as its Event_Data. Callers edit attributes and then store
 * serialize() in serialized; events carry whatever serialized held when they were built.
 */
public class CustomAttributes {

    public final Map<String, String> attributes = new LinkedHashMap<>();

    /**
     * Null until the first serialize() is stored, so events without attributes omit Event_Data.
     */
    public String serialized;

    /**
     * "key=value" pairs in insertion order joined by '&', like the other HTTP GET style strings;
     * an empty map gives null.
     */
    public String serialize() {
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            if (buffer.length() > 0) {
                buffer.append('&');
            }
            buffer.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return buffer.length() == 0 ? null : buffer.toString();
    }
}
