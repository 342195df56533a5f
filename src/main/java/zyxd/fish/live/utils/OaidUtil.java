/*
 * Resolves a device identifier string and caches it in CacheData. getId() prefers a stored number
 * value, then the cached device value, and on a miss asks TrackAgent and stores its answer.
 * initByUm() seeds the cache: it first tries the IMEI on API 26 and above. Only if the cache is
 * still unusable does it request the OAID from UMConfigure, first initialising Umeng and waiting 5
 * seconds when it is not yet initialised. Each candidate is screened by isEmpty(), which rejects
 * blank strings and placeholder words.
 */
package zyxd.fish.live.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.callenia.baselibrary.track.TrackAgent;
import zyxd.fish.live.data.CacheData;
import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Arrays;
import java.util.List;

import zyxd.fish.live.manager.InitSdkPlat;

public class OaidUtil {

    private static final String TAG = "OaidUtil_";

    /**
     * Treated like an empty id by isEmpty(). Matching is exact and case-sensitive, so "Null" or
     * "unknown " would pass.
     */
    private static final List<String> emptyList = Arrays.asList("null", "NULL", "unknown", "UNKNOWN", "unKnow");

    // 获取手机的唯一标识
    public static String getId(Context context) {

        // A stored number value takes priority over every device identifier.
        String numberData = CacheData.INSTANCE.getNumberData();
        if (!isEmpty(numberData)) {
            return numberData;
        }

        String myDeviceData = zyxd.fish.live.data.CacheData.INSTANCE.getMyDeviceData();
        // TrackAgent is queried only while no usable device value is cached, and its answer is
        // persisted so later calls skip it. If it also fails, the cached value is returned as is,
        // which may be null or a placeholder.
        if (isEmpty(myDeviceData)) {

            String myID = TrackAgent.getId();

            if (!isEmpty(myID)) {

                LogUtil.logLogic("我的马甲 热云：" + myID);

                zyxd.fish.live.data.CacheData.INSTANCE.setMyDeviceData(myID);

                myDeviceData = myID;

            }
        }

        return myDeviceData;
    }

    public static void initByUm(Context context) {

        // Runs first so that a readable IMEI fills the cache and the Umeng request below is
        // skipped.
        initImei(context);

        String myDeviceData = zyxd.fish.live.data.CacheData.INSTANCE.getMyDeviceData();
        if (!isEmpty(myDeviceData)) {
            return;
        }

        if (UMConfigure.isInit) {
            startInitByUm();
        } else {
            InitSdkPlat.INSTANCE.initUm(KBaseAgent.Companion.getContext());

            // The 5000 ms delay is fixed and not tied to any completion signal from the Umeng
            // initialisation.
            ZyBaseAgent.HANDLER.postDelayed(() -> {
                startInitByUm();
            }, 5000);
        }

    }

    private static void startInitByUm() {
        try {
            // The id arrives asynchronously in the callback, so the cache is not yet filled when
            // this method returns.
            UMConfigure.getOaid(KBaseAgent.Companion.getContext(), unique_id -> {
                if (!isEmpty(unique_id)) {
                    LogUtil.logLogic("我的马甲 友盟：" + unique_id);
                    zyxd.fish.live.data.CacheData.INSTANCE.setMyDeviceData(unique_id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 是否为空androidid
    private static boolean isEmpty(String androidid) {

        if (TextUtils.isEmpty(androidid)) {
            return true;
        }

        if (emptyList.contains(androidid)) {
            return true;
        }

        return false;

    }

    private static void initImei(Context context) {

        try {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (tm == null) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // getImei() exists from API 26 and needs the phone-state permission; a resulting
                // exception is caught and leaves the cache unchanged.
                @SuppressLint("MissingPermission") String imei = tm.getImei();
                if (!isEmpty(imei)) {
                    LogUtil.logLogic("我的马甲 imei：" + imei);
                    zyxd.fish.live.data.CacheData.INSTANCE.setMyDeviceData(imei);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initOaid(Context context) {
        try {
            // The OAID is delivered to this callback; a null supplier or a placeholder id leaves
            // the cache untouched.
            MdidSdkHelper.InitSdk(context, true, (boolean b, IdSupplier idSupplier) -> {
                if (idSupplier == null) {
                    return;
                }
                String uniqueId = idSupplier.getOAID();
                if (!isEmpty(uniqueId)) {
                    zyxd.fish.live.data.CacheData.INSTANCE.setMyDeviceData(uniqueId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
