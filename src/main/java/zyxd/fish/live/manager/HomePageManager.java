/*
 * Runs the home page's permission flow. applyPermission initialises the SDKs only when
 * InitConfig.isChangeOnePermission is true and CacheData records that home already asked.
 * Otherwise it requests the location permissions first. After that result, whatever it is, it
 * requests the remaining camera, audio, phone and storage set, and records the home status as true
 * just before that second request.
 */
package zyxd.fish.live.manager;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.track.TrackAgent;
import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.PermissionAgent;

import zyxd.fish.live.data.CacheData;

/**
 * HomePage页面管理
 */

public class HomePageManager {


    /**
     * 申请隐私权限
     */
    public static void applyPermission(final FragmentActivity context) {
        boolean isGrant = InitConfig.isChangeOnePermission();
        if (isGrant) {
            //是否是主页触发的权限申请
            boolean isHomeAsk = CacheData.INSTANCE.getPermissionHomeStatus();
            // The home status is set only in applyAllPermission, so the first pass asks
            // permissions and a later pass initialises the SDKs.
            if (!isHomeAsk) {
                //申请定位权限
                startApplyLocationPermission(context);
            } else {
                //初始化sdk
                initSdk(context);
            }
        } else {
            //申请定位权限
            startApplyLocationPermission(context);
        }
    }

    //申请定位权限
    private static void startApplyLocationPermission(FragmentActivity context) {
        PermissionAgent.request(context,
                new CallbackInt() {
                    @Override
                    public void onBack(int state) {
                        // Runs for any state, so refusing location does not stop the second
                        // request.
                        LogUtil.logLogic("已经申请的权限：" + state);
                        //申请其它剩余的权限
                        applyAllPermission(context);
                    }
                }, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    //申请剩余的权限
    private static void applyAllPermission(FragmentActivity act) {
        CallbackInt callback = new CallbackInt() {
            @Override
            public void onBack(int state) {
                LogUtil.logLogic("已经申请的权限2：" + state);
            }
        };
        // Set before the user answers, so later applyPermission calls reach initSdk when
        // isChangeOnePermission is true, even if everything was denied.
        CacheData.INSTANCE.setPermissionHomeStatus(true);
        PermissionAgent.request(act, callback,
                // 相机
                Manifest.permission.CAMERA,
                //修改音频设置
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                //录音
                Manifest.permission.RECORD_AUDIO,
                //通话记录与手机状态
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE,
                //WiFi状态
                Manifest.permission.ACCESS_WIFI_STATE,
                //读写权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        );
    }

    /**
     * Reached only from applyPermission when both flags are true; the pass that asks for
     * permissions does not call it.
     */
    private static void initSdk(FragmentActivity act) {
        InitSdkPlat.INSTANCE.init(act, 1);
        //初始化热云的sdk
        TrackAgent.init(KBaseAgent.Companion.getApplication(), InitConfig.getReYunAppId(), "ui4_bdsxl_baidu");
    }

    public static void onResume(final Activity activity){
        new Thread(() -> {
        }).start();
    }

}
