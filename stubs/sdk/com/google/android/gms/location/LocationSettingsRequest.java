// Stand-in for Google Play services location (com.google.android.gms.location), which no registry
// serves: the location requests whose providers SettingsClient.checkLocationSettings checks.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class LocationSettingsRequest {
    final List<LocationRequest> requests;

    private LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = Collections.unmodifiableList(new ArrayList<>(requests));
    }

    /**
     * This builder keeps only the requests and has no setAlwaysShow or setNeedBle, unlike the real
     * builder.
     */
    public static final class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();

        public Builder() {
        }

        public Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        /** Null entries are skipped. */
        public Builder addAllLocationRequests(Collection<LocationRequest> requests) {
            for (LocationRequest r : requests) {
                if (r != null) this.requests.add(r);
            }
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(requests);
        }
    }
}
