// Stand-in for Huawei HMS Location Kit (com.huawei.hms.location), which no registry serves: written from the app's calls.
package com.huawei.hms.location;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The requests whose providers the location settings must allow. */
public class LocationSettingsRequest {
    final List<LocationRequest> requests;

    LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = requests;
    }

    public static class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();

        public Builder() {
        }

        public Builder addAllLocationRequests(Collection<LocationRequest> more) {
            for (LocationRequest r : more) {
                if (r != null) requests.add(r);
            }
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(new ArrayList<>(requests));
        }
    }
}
