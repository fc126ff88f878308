// Stand-in for Huawei HMS Push (com.huawei.hms.push), which no registry serves: written from the app's calls.
package com.huawei.hms.push;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** A push message: its sender ("from") and its data ("data", a Bundle of strings). */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        Bundle data = bundle.getBundle("data");
        if (data != null) {
            for (String key : data.keySet()) map.put(key, String.valueOf(data.get(key)));
        }
        return map;
    }
}
