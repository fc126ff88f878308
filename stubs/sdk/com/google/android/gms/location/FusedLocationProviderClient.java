// Stand-in for Google Play services location (com.google.android.gms.location), which no registry
// serves: the last known location and location updates, answered by Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    /** Registrations by callback instance, as the caller removes them by the same instance. */
    private static final Map<LocationCallback, LocationListener> ACTIVE = new HashMap<>();

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of any provider; null when no provider has one. */
    public Task<Location> getLastLocation() {
        // The work runs at once on the calling thread through a direct executor, whereas the real
        // client answers asynchronously from Play services.
        return Tasks.call(Runnable::run, () -> {
            Location newest = null;
            for (String provider : manager.getAllProviders()) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime())) newest = known;
            }
            return newest;
        });
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return Tasks.call(Runnable::run, () -> {
            remove(callback);
            String provider = request.provider();
            LocationListener listener = new LocationListener() {
                private int remaining = request.getNumUpdates();

                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                    if (--remaining == 0) remove(callback);
                }

                @Override
                public void onProviderEnabled(String provider) {
                    callback.onLocationAvailability(new LocationAvailability(true));
                }

                @Override
                public void onProviderDisabled(String provider) {
                    callback.onLocationAvailability(new LocationAvailability(false));
                }
            };
            // Only the one Android provider picked from the priority is registered, with no
            // minimum time or distance, whereas the real client fuses GPS, Wi-Fi and cell sources.
            manager.requestLocationUpdates(provider, 0L, 0f, listener, looper);
            synchronized (ACTIVE) {
                ACTIVE.put(callback, listener);
            }
            boolean enabled = manager.isProviderEnabled(provider);
            new Handler(looper).post(() -> callback.onLocationAvailability(new LocationAvailability(enabled)));
            return null;
        });
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Tasks.call(Runnable::run, () -> {
            remove(callback);
            return null;
        });
    }

    private void remove(LocationCallback callback) {
        LocationListener listener;
        synchronized (ACTIVE) {
            listener = ACTIVE.remove(callback);
        }
        if (listener != null) manager.removeUpdates(listener);
    }
}
