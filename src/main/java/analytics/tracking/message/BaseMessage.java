/*
 * Shared PageView_ID plus a transient complete flag that Gson leaves out of the JSON.
 */
package analytics.tracking.message;

import com.google.gson.annotations.SerializedName;

public abstract class BaseMessage {

    @SerializedName("PageView_ID")
    public String pageViewId;

    public transient boolean complete;
}
