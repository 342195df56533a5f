/*
 * Finds a location without requesting updates. It first checks that either location permission is
 * granted, then asks each enabled provider for its cached fix and keeps the newest by timestamp.
 */
package zyxd.fish.live.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * The device's last known location.
 */
public class LocationUtils {
    private final Context context;

    public LocationUtils(Context context) {
        // Keeps the application context, so an instance does not hold a page alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The freshest last known fix of the enabled providers, or null without location permission
     * or without any fix.
     */
    @SuppressLint("MissingPermission")
    public Location showLocation() {
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) return null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        Location best = null;
        try {
            List<String> providers = lm.getProviders(true);
            for (String provider : providers) {
                Location l = lm.getLastKnownLocation(provider);
                // The newest fix wins whatever its accuracy: a fix with time 2000 replaces one
                // with time 1000.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (Exception e) {
            // If a provider throws partway through, the result is whatever the earlier providers
            // gave, possibly null.
            e.printStackTrace();
        }
        return best;
    }
}
