/*
 * Gson-mapped page view record holding message type, PageView_ID, timestamp and global id;
 * toString prints all four on one readable line.
 */
package analytics.tracking.report;

import com.google.gson.annotations.SerializedName;

public class PageViewReport {

    @SerializedName("Msg_Type")
    public String msgType;
    @SerializedName("PageView_ID")
    public String pageViewId;
    @SerializedName("Timestamp")
    public long timestamp;
    @SerializedName("Global_UID")
    public String globalUid;

    @Override
    public String toString() {
        return "msgType: " + msgType +
                ", timestamp: " + timestamp +
                ", pageViewId: " + pageViewId +
                ", globalUID: " + globalUid;
    }

}
