/*
 * Keeps the operating-system strings passed in, plus the screen density and pixel size read once
 * from the Context's display metrics, and renders them all as one ampersand-joined key=value
 * string. LoadMessage calls that renderer and stores the result in its Device_Info field.
 */
package analytics.tracking.message;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DeviceInfo extends IdentityHolder {

    public final String systemLanguage;
    public final String systemName;
    public final String systemVersion;
    public final String deviceModel;
    public final String systemProducer;
    public final float displayXdpi;
    public final float displayYdpi;
    public final int displayPxWidth;
    public final int displayPxHeight;

    /**
     * Context must be non-null; the metrics are copied into final fields here, so a later rotation
     * or resolution change is not reflected in this object.
     */
    public DeviceInfo(String systemLanguage, String systemName, String systemVersion, String deviceModel, String systemProducer, Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        this.systemLanguage = systemLanguage;
        this.systemName = systemName;
        this.systemVersion = systemVersion;
        this.deviceModel = deviceModel;
        this.systemProducer = systemProducer;
        this.displayXdpi = displayMetrics.xdpi;
        this.displayYdpi = displayMetrics.ydpi;
        this.displayPxWidth = displayMetrics.widthPixels;
        this.displayPxHeight = displayMetrics.heightPixels;
    }

    public String getAsStringHTTPGetParams() {
        StringBuilder buffer = new StringBuilder();
        // Keys come in a fixed order and values are appended verbatim, so a null string prints as
        // null and floats use Float.toString, e.g. xdpi 420 gives Device_Display_Xdpi=420.0; the
        // last pair has no trailing ampersand.
        buffer.append("System_Language=").append(systemLanguage).append("&")
                .append("System_Name=").append(systemName).append("&")
                .append("System_Version=").append(systemVersion).append("&")
                .append("System_Producer=").append(systemProducer).append("&")
                .append("Device_Model=").append(deviceModel).append("&")
                .append("Device_Display_Xdpi=").append(displayXdpi).append("&")
                .append("Device_Display_Ydpi=").append(displayYdpi).append("&")
                .append("Device_Display_Px_Width=").append(displayPxWidth).append("&")
                .append("Device_Display_Px_Height=").append(displayPxHeight);
        return buffer.toString();
    }

}
