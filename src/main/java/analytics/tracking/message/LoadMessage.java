/*
 * Builds the deferred LOAD message describing the app, with device and user details kept as
 * objects until setIdentity flattens each into a query-string field. Device_Info and User_Info
 * stay null until setIdentity runs, so it has to be called before the message is serialized. The
 * transient holders themselves are never written by Gson.
 */
package analytics.tracking.message;

import analytics.tracking.MessageType;
import analytics.tracking.TrackingMessage;
import com.google.gson.annotations.SerializedName;

public class LoadMessage extends IdentityHolder implements TrackingMessage {

    @SerializedName("Msg_Type")
    public final String msgType = MessageType.LOAD.name();
    @SerializedName("Timestamp")
    public final long timestamp;
    @SerializedName("App_ID")
    public final String appId;
    @SerializedName("App_Name")
    public final String appName;
    @SerializedName("App_Type")
    public final int appType;
    @SerializedName("App_Version")
    public final String appVersion;
    @SerializedName("App_List")
    public final String appList;
    // nested properties
    @SerializedName("Device_Info")
    public String deviceInfo;
    public transient DeviceInfo deviceInfoHolder;
    @SerializedName("User_Info")
    public String userInfo;
    public transient UserIdentity userInfoHolder;

    public LoadMessage(String appId, String appName, String appVersion, String appList, UserIdentity userInfo, DeviceInfo deviceInfo) {
        this.appId = appId;
        this.appName = appName;
        this.appType = 3;
        this.appVersion = appVersion;
        this.appList = appList;
        this.deviceInfoHolder = deviceInfo;
        this.userInfoHolder = userInfo;
        this.timestamp = System.currentTimeMillis() / 1000L;
    }

    @Override
    public void setIdentity(Identifiers identity) {
        super.setIdentity(identity);
        // first: device info
        deviceInfoHolder.setIdentity(identity);
        deviceInfo = deviceInfoHolder.getAsStringHTTPGetParams();
        // second: user identity
        userInfoHolder.setIdentity(identity);
        userInfo = userInfoHolder.getAsStringHTTPGetParams();
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

    @Override
    public MessageType getType() {
        return MessageType.LOAD;
    }

}
