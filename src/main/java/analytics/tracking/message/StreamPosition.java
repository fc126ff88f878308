/*
 * Wraps an optional integer position; null makes StreamMessage leave Stream_Data null.
 */
package analytics.tracking.message;

public class StreamPosition {

    public final Integer position;

    public StreamPosition(Integer position) {
        this.position = position;
    }

}
