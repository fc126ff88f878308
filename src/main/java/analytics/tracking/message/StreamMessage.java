/*
 * Builds a STREAM message for a stream action with its stream type, counters and optional playback
 * position, stamped in epoch seconds and marked complete at once. Title, origin and attachment id
 * are carried only on the INIT action, so other actions serialize without them.
 */
package analytics.tracking.message;

import analytics.tracking.MessageType;
import analytics.tracking.TrackingMessage;
import com.google.gson.annotations.SerializedName;
import pl.obsalix.iwamobilesdk.traffic.StreamAction;
import pl.obsalix.iwamobilesdk.traffic.StreamType;

public class StreamMessage extends BaseMessage implements TrackingMessage {

    @SerializedName("Msg_Type")
    public final String msgType = MessageType.STREAM.name();
    @SerializedName("Timestamp")
    public final long timestamp;
    /**
     * Gson writes these enum fields by their constant names.
     */
    @SerializedName("Type")
    public final StreamType streamType;
    @SerializedName("Action")
    public final StreamAction streamAction;
    @SerializedName("Title")
    public String title;
    @SerializedName("Origin")
    public String origin;
    @SerializedName("Attachment_ID")
    public String attachmentId;
    @SerializedName("Video_Nr")
    public final int videoNr;
    @SerializedName("Action_Nr")
    public final int actionNr;
    @SerializedName("Stream_Data")
    public String streamData;

    public StreamMessage(StreamType streamType, StreamAction streamAction, int videoNr, int articleNr, String title, String origin, String attachmentId, StreamPosition streamPosition) {
        this.timestamp = System.currentTimeMillis() / 1000L;
        this.streamType = streamType;
        this.streamAction = streamAction;
        if (streamAction == StreamAction.INIT) {
            this.title = title;
            this.origin = origin;
            this.attachmentId = attachmentId;
        }
        this.videoNr = videoNr;
        // The articleNr argument ends up as Action_Nr.
        this.actionNr = articleNr;
        // streamPosition must be non-null, but its position may be null: position 42 yields
        // Stream_Data Position=42, and a null position leaves Stream_Data null.
        this.streamData = streamPosition.position == null ? null : "Position=" + streamPosition.position;
        this.complete = true;
    }

    @Override
    public boolean isDeferred() {
        return false;
    }

    @Override
    public MessageType getType() {
        return MessageType.STREAM;
    }

}
