/*
 * Returns the device's last known GPS position as a {longitude, latitude} pair through one lazily
 * created shared instance. get() walks a chain of guards: an application is present, both location
 * permissions are granted, the location service exists, the GPS provider is enabled and a cached
 * fix exists. Any failing guard returns the stored coordinates, which start at 0.0, so callers get
 * {0.0, 0.0} until a fix is read. A successful read updates the stored fields, so later failures
 * fall back to the last good position.
 */
package zyxd.fish.live.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.LogUtil;

public class MyLocationManager {

    /**
     * Last coordinates read. They stay 0.0 until a GPS fix succeeds and serve as the fallback
     * result.
     */
    private double latitude = 0.0;// 纬度
    private double longitude = 0.0;// 经度

    public static MyLocationManager getInstance() {

        if (ourInstance == null) {
            synchronized (MyLocationManager.class) {
                ourInstance = new MyLocationManager();
            }
        }

        return ourInstance;

    }

    private static MyLocationManager ourInstance;

    private MyLocationManager() {
    }

    private final String TAG = "MyLocationManager_";

    public double[] get() {

        double[] r;

        // Built before the guards so every early return hands back the cached pair, longitude
        // first; on a first call without permission this is {0.0, 0.0}.
        r = new double[]{longitude, latitude};

        Application application = KBaseAgent.Companion.getApplication();

        if (application == null) {
            LogUtil.logLogic(TAG + "application == null");
            return r;
        }

        // 检查权限
        if (ActivityCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.logLogic(TAG + "NO PERMISSION 1");
            return r;
        }
        // Both fine and coarse permission must be granted; missing either one returns the cached
        // pair.
        if (ActivityCompat.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.logLogic(TAG + "NO PERMISSION 2");
            return r;
        }

        try {

            LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);

            if (manager == null) {
                LogUtil.logLogic(TAG + "manager == null");
                return r;
            }

            // 检查 GPS 是否已开启
            boolean available = manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            if (!available) {
                LogUtil.logLogic(TAG + "NO PROVIDER");
                return r;
            }

            // Reads only the GPS provider's cached fix and requests no update, so a device with no
            // stored GPS fix yields null here.
            @SuppressLint("MissingPermission") Location location = manager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);

            if (location == null) {
                LogUtil.logLogic(TAG + "location == null");
                return r;
            }

            latitude = location.getLatitude();
            longitude = location.getLongitude();

            LogUtil.logLogic(TAG + longitude + "_" + latitude);

            return new double[]{longitude, latitude};

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, returning the pair as it stood before the attempt.
        return r;

    }

}
