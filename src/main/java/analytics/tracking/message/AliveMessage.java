/*
 * Builds an ALIVE message stamped with the current time in whole seconds, which Gson writes under
 * Msg_Type and Timestamp next to the inherited PageView_ID.
 */
package analytics.tracking.message;

import analytics.tracking.MessageType;
import analytics.tracking.TrackingMessage;
import com.google.gson.annotations.SerializedName;

public class AliveMessage extends BaseMessage implements TrackingMessage {

    @SerializedName("Msg_Type")
    public final String msgType = MessageType.ALIVE.name();
    @SerializedName("Timestamp")
    public final long timestamp;

    public AliveMessage() {
        // Dividing epoch milliseconds by 1000 truncates to seconds, e.g. 12345678 ms becomes
        // 12345.
        this.timestamp = System.currentTimeMillis() / 1000L;
    }

    @Override
    public boolean isDeferred() {
        return false;
    }

    @Override
    public MessageType getType() {
        return MessageType.ALIVE;
    }

}
