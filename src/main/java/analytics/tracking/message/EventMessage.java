/*
 * Builds an EVENT message from an event name and up to five optional string parameters, written as
 * ec0 through ec5, stamped in epoch seconds and marked complete at once. Event_Data stays null
 * unless a caller sets it afterwards.
 */
package analytics.tracking.message;

import analytics.tracking.MessageType;
import analytics.tracking.TrackingMessage;
import com.google.gson.annotations.SerializedName;

public class EventMessage extends BaseMessage implements TrackingMessage {

    @SerializedName("Msg_Type")
    public final String msgType = MessageType.EVENT.name();
    @SerializedName("Timestamp")
    public final long timestamp;
    @SerializedName("ec0")
    public final String eventName;
    @SerializedName("ec1")
    public String eventParam1;
    @SerializedName("ec2")
    public String eventParam2;
    @SerializedName("ec3")
    public String eventParam3;
    @SerializedName("ec4")
    public String eventParam4;
    @SerializedName("ec5")
    public String eventParam5;
    @SerializedName("Event_Data")
    public String eventData;

    public EventMessage(String eventName, String... eventParams) {
        this.timestamp = System.currentTimeMillis() / 1000L;
        this.eventName = eventName;

        // eventParams must not be a null array. Parameters fill ec1 to ec5 in order, missing ones
        // stay null and any after the fifth are dropped, e.g. three arguments set ec1 to ec3 only.
        final int num = eventParams.length;
        if (num > 0) {
            this.eventParam1 = eventParams[0];
        }
        if (num > 1) {
            this.eventParam2 = eventParams[1];
        }
        if (num > 2) {
            this.eventParam3 = eventParams[2];
        }
        if (num > 3) {
            this.eventParam4 = eventParams[3];
        }
        if (num > 4) {
            this.eventParam5 = eventParams[4];
        }

        complete = true;
    }

    @Override
    public boolean isDeferred() {
        return false;
    }

    @Override
    public MessageType getType() {
        return MessageType.EVENT;
    }

}
