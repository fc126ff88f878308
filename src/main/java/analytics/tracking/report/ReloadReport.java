/*
 * Gson-mapped record holding message type, Reload value, timestamp and global id; toString joins
 * all four on one readable line.
 */
package analytics.tracking.report;

import com.google.gson.annotations.SerializedName;

public class ReloadReport {

    @SerializedName("Msg_Type")
    public String msgType;
    @SerializedName("Reload")
    public String reload;
    @SerializedName("Timestamp")
    public long timestamp;
    @SerializedName("Global_UID")
    public String globalUid;

    @Override
    public String toString() {
        return "msgType: " + msgType +
                ", timestamp: " + timestamp +
                ", reload: " + reload +
                ", globalUID: " + globalUid;

    }
}
