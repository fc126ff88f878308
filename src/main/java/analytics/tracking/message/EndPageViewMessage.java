/*
 * Builds the END_PAGE_VIEW message that closes a page view, carrying the time spent and a scroll
 * depth derived from the scroll offset, content height and frame height. It is marked complete on
 * construction and is not deferred.
 */
package analytics.tracking.message;

import analytics.tracking.MessageType;
import analytics.tracking.TrackingMessage;
import com.google.gson.annotations.SerializedName;

public class EndPageViewMessage extends BaseMessage implements TrackingMessage {

    @SerializedName("Msg_Type")
    public final String msgType = MessageType.END_PAGE_VIEW.name();
    @SerializedName("Timestamp")
    public final long timestamp;
    @SerializedName("Time_Spent")
    public long timeSpent;
    @SerializedName("Scroll") // 0-100%, -1 = not supported, -100 = content fits the frame
    public int scroll;


    public EndPageViewMessage(long timeSpent, float scrollY, float scrollHeight, float frameHeight, boolean scrollSupport) {
        this.timestamp = System.currentTimeMillis() / 1000L;

        this.timeSpent = timeSpent;

        // Without scroll support the three geometry arguments are ignored.
        if (!scrollSupport) {
            scroll = -1;
        } else {
            this.scroll = computeScroll(scrollY, scrollHeight, frameHeight);
        }

        complete = true;
    }

    @Override
    public boolean isDeferred() {
        return false;
    }

    @Override
    public MessageType getType() {
        return MessageType.END_PAGE_VIEW;
    }

    private int computeScroll(float scrollY, float scrollHeight, float frameHeight) {
        int scroll;

        // Equal heights also count as fitting the frame, which keeps the division below from
        // dividing by zero.
        if (scrollHeight <= frameHeight) {
            scroll = -100;
        } else {
            // Percentage of the scrollable range, truncated toward zero: scrollY 300, content 1000
            // and frame 400 give 300*100/600 = 50.
            scroll = (int) (scrollY * 100.0f / (scrollHeight - frameHeight));
        }

        return scroll;
    }

}
