// Stand-in for Google Play services location (com.google.android.gms.location), which no registry
// serves: checks with Android's LocationManager that the provider of every request is enabled.
// A provider that is off fails with a ResolvableApiException whose resolution opens Android's
// location settings; a provider the device lacks fails with SETTINGS_CHANGE_UNAVAILABLE.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class SettingsClient {
    private final Context context;
    private final LocationManager manager;

    SettingsClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Tasks.call(Runnable::run, () -> {
            List<String> providers = manager.getAllProviders();
            for (LocationRequest r : request.requests) {
                String provider = r.provider();
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
                if (!providers.contains(provider)) {
                    throw new ApiException(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE,
                            "no " + provider + " location provider");
                }
                if (!manager.isProviderEnabled(provider)) {
                    PendingIntent settings = PendingIntent.getActivity(context, 0,
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                    throw new ResolvableApiException(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                            provider + " location is off", settings);
                }
            }
            return new LocationSettingsResponse();
        });
    }
}
