// Stand-in for Firebase Instance ID (com.google.firebase.iid), which no registry serves: the result
// of FirebaseInstanceId.getInstanceId(), carrying the push token.
package com.google.firebase.iid;

public final class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
