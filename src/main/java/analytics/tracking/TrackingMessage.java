/*
 * Exposes each message's kind and deferred flag to code that handles messages generically.
 */
package analytics.tracking;

public interface TrackingMessage {

    boolean isDeferred();

    MessageType getType();
}
