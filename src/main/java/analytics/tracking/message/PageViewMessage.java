/*
 * Builds a deferred PAGE_VIEW message with page name, title, referrers, an optional typed object,
 * visit timestamps and optional coordinates. The current visit time equals the message timestamp
 * in epoch seconds, while the first visit time comes from the caller. Coordinates are stored as
 * scaled integers, so the JSON carries whole numbers.
 */
package analytics.tracking.message;

import analytics.tracking.MessageType;
import analytics.tracking.TrackingMessage;
import com.google.gson.annotations.SerializedName;
import pl.obsalix.iwamobilesdk.traffic.ObjectType;

public class PageViewMessage extends BaseMessage implements TrackingMessage {

    @SerializedName("Msg_Type")
    public final String msgType = MessageType.PAGE_VIEW.name(); // PAGE_VIEW
    @SerializedName("Timestamp")
    public final long timestamp;
    @SerializedName("App_Visit_Curr_Timestamp")
    public long visitCurrTimestamp;
    @SerializedName("App_Visit_First_Timestamp")
    public long visitFirstTimestamp;
    @SerializedName("Page_Name")
    public String pageName;
    @SerializedName("Title")
    public String title;
    @SerializedName("Refferer")
    public String referrer;
    @SerializedName("App_Visit_Referer")
    public String visitReferer;
    @SerializedName("Object_Type")
    public String objectType;
    @SerializedName("Object_ID")
    public Integer objectId;
    @SerializedName("Continue") // 1 for treated as completed PageView
    public Integer continueFlag;
    @SerializedName("Longitude") // value = double coordinate * 10^6
    public final Integer longitude;
    @SerializedName("Latitude") // value = double coordinate * 10^6
    public final Integer latitude;
    @SerializedName("PageView")
    public boolean pageView;

    public PageViewMessage(long firstTimestamp, String pageName, String title, String referrer, String visitReferer, ObjectType objectType, Integer objectId, boolean completed, Double longitude, Double latitude, boolean pageView) {
        this.timestamp = System.currentTimeMillis() / 1000L;
        this.visitCurrTimestamp = this.timestamp;
        this.visitFirstTimestamp = firstTimestamp;
        this.pageName = pageName;
        this.title = title;
        this.referrer = referrer;
        this.visitReferer = visitReferer;
        // Object_ID is kept only when an object type is given; an id passed without a type is
        // dropped, and both fields stay null.
        if (objectType != null) {
            this.objectType = objectType.name();
            this.objectId = objectId;
        }
        // A completed view sets Continue to 1 and the inherited complete flag. Otherwise Continue
        // stays null, and Gson's default output leaves it out.
        if (completed) {
            this.continueFlag = 1;
            this.complete = true;
        }
        // Multiplying by a million and casting truncates toward zero, e.g. 19.25 becomes 19250000.
        // Values up to 180 degrees give at most 180000000, which fits in an int.
        this.longitude = longitude == null ? null : (int) (Math.pow(10, 6) * longitude);
        this.latitude = latitude == null ? null : (int) (Math.pow(10, 6) * latitude);
        this.pageView = pageView;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

    @Override
    public MessageType getType() {
        return MessageType.PAGE_VIEW;
    }

}
