// Stand-in for Huawei HMS Location Kit (com.huawei.hms.location), which no registry serves: written from the app's calls.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Locations from Android's LocationManager: the last known fix, and updates to a callback. */
public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> LISTENERS = Collections.synchronizedMap(new HashMap<>());
    private final LocationManager manager;

    /**
     * This stub reads Android's LocationManager providers directly and never goes through HMS
     * Core, so its tasks fail only with a SecurityException, while the HMS client can also fail
     * with an HMS ApiException when its location service is unavailable.
     */
    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location of any provider, or null when there is none. */
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        try {
            Location newest = null;
            for (String provider : manager.getAllProviders()) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime())) newest = known;
            }
            source.setResult(newest);
        } catch (SecurityException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /**
     * Listens on GPS and network (priority 100) or network alone, on the looper; reports first
     * whether one of them is enabled, then each fix, and stops after numUpdates fixes.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        List<String> providers = new ArrayList<>();
        // Priority only chooses between GPS plus network and network alone in this stub; the HMS
        // client fuses its sources itself, so fixes and their accuracy can differ from what it
        // would report.
        if (request.getPriority() == 100) providers.add(LocationManager.GPS_PROVIDER);
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.retainAll(manager.getAllProviders());
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            int count;

            @Override
            public void onLocationChanged(Location location) {
                int limit = request.getNumUpdates();
                if (limit > 0 && count >= limit) return; // a fix already queued when the limit was reached
                count++;
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                if (limit > 0 && count >= limit) removeLocationUpdates(callback);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(anyEnabled(providers)));
            }
        };
        try {
            for (String provider : providers) manager.requestLocationUpdates(provider, 0L, 0f, listener, looper);
            LISTENERS.put(callback, listener);
            boolean available = anyEnabled(providers);
            new Handler(looper).post(() -> callback.onLocationAvailability(new LocationAvailability(available)));
            source.setResult(null);
        } catch (SecurityException e) {
            manager.removeUpdates(listener);
            source.setException(e);
        }
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        LocationListener listener = LISTENERS.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        source.setResult(null);
        return source.getTask();
    }

    private boolean anyEnabled(List<String> providers) {
        for (String provider : providers) {
            if (manager.isProviderEnabled(provider)) return true;
        }
        return false;
    }
}
