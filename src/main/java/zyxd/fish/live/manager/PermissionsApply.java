/*
 * Requests runtime permissions through PermissionAgent and reports results as EventPermission
 * posts on the default EventBus: type 0 from checkLogin, 1 when location is granted, 2 after the
 * second home request. checkHome asks for location first, and that callback chains requestOther.
 * InitConfig flags decide whether home asks only once, whether the chain goes on, and how many
 * permissions each list holds.
 */
package zyxd.fish.live.manager;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.eventbus.EventPermission;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.PermissionAgent;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.data.CacheData;

public class PermissionsApply {


    public static void checkHome(FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        // With this flag the home request runs at most once: the cached flag is saved before
        // asking, so even a denied or dismissed request is not repeated.
        if (InitConfig.isChangeOnePermission()) {
            if (CacheData.INSTANCE.getPermissionHomeLocalStatus()) {
                return;
            }
            CacheData.INSTANCE.setPermissionHomeLocalStatus(true);
        }

        requestLocation(activity);
    }

    private static void requestLocation(FragmentActivity activity) {
        PermissionAgent.request(activity, result -> {
            // Only a result of 1 posts the location event; the chain below runs whatever the
            // result.
            if (result == 1) {
                EventBus.getDefault().post(new EventPermission(1));
            }

            // In this mode only location is asked for on home.
            if (InitConfig.isAppStorePermission()) {
                return;
            }

            requestOther(activity);

            LogUtil.logLogic("获取权限信息");
            LogUtil.logLogic("获取权限信息，location：" + result);
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }


    private static void requestOther(FragmentActivity activity) {
        CallbackInt call = result -> {
            LogUtil.logLogic("获取权限信息，home");
            // Posted on every result, granted or not.
            EventBus.getDefault().post(new EventPermission(2));
        };

        // The short list drops the phone, wifi and storage entries that checkLogin asks for;
        // INTERNET stays in both.
        if (InitConfig.removeRepeatPermission()) {
            PermissionAgent.request(activity, call, Manifest.permission.CAMERA,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.INTERNET);
        } else {
            PermissionAgent.request(activity, call, Manifest.permission.CAMERA,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    public static void checkLogin(FragmentActivity activity) {

        // In this mode nothing is asked and a result of 1 is posted at once, so listeners get the
        // same event either way.
        if (InitConfig.isAppStorePermission()) {
            EventPermission e = new EventPermission(0);
            e.setResult(1);
            EventBus.getDefault().post(e);
            return;
        }

        CallbackInt call = result -> {
            LogUtil.logLogic("获取权限信息，Login:" + result);
            EventPermission e = new EventPermission(0);
            e.setResult(result);
            EventBus.getDefault().post(e);
        };

        // The short list leaves out the location entries that checkHome asks for.
        if (InitConfig.removeRepeatPermission()) {
            PermissionAgent.request(activity, call,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            PermissionAgent.request(activity, call,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }
}
