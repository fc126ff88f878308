/*
 * Message classes put these names in their serialized Msg_Type field.
 */
package analytics.tracking;

public enum MessageType {
    LOAD,
    PAGE_VIEW,
    EVENT,
    ALIVE,
    STREAM,
    END_PAGE_VIEW,
    ACK_LOAD,
    ACK_PAGE_VIEW;
}
