package zyxd.fish.live.request;

import android.app.Activity;
import android.location.Location;

import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.utils.LocationUtils;

/**
 * Sends the device's last known location to the server. Without location permission or without a
 * fix nothing is sent; the home page calls again once the permission is granted.
 */
public class RequestLocation {
    private static RequestLocation ourInstance;

    private RequestLocation() {
    }

    public static synchronized RequestLocation getInstance() {
        if (ourInstance == null) {
            ourInstance = new RequestLocation();
        }
        return ourInstance;
    }

    public void upload(Activity activity) {
        if (activity == null || CacheData.INSTANCE.getMUserId() <= 0) {
            return;
        }
        Location location = new LocationUtils(activity).showLocation();
        if (location == null) {
            LogUtil.logLogic("上传位置：没有位置信息");
            return;
        }
        RequestManager.uploadLocation(location.getLatitude(), location.getLongitude(), "RequestLocation", new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                CacheData.INSTANCE.setUploadLocation(true);
            }
        });
    }
}
