package zyxd.fish.live.manager;

import android.app.Activity;

import zyxd.fish.live.callback.MsgCallback;

/**
 * Switches of this build (channel "ui4_bdsxl_baidu", an ordinary store package): which store rules
 * apply and which features are on.
 */
public class InitConfig {
    /** Base URL of the last server configuration; cleared when the configuration is asked again. */
    public static String mBaseUrl;

    /** The search button of the home page. */
    public static boolean OPEN_SEARCH = true;

    /**
     * Makes sure the server configuration is known before calling back 1 (0 = it could not be
     * fetched).
     */
    public static void isInit(Activity activity, MsgCallback callback) {
        FishInitManager.getInstance().isInit(activity, callback);
    }

    /** Huawei review package: the check server hides phone login and account binding. */
    public static boolean isHuaweiCheckServer() {
        return false;
    }

    /** Hides contact exchange in the settings. */
    public static boolean isRemoveExchangeContact() {
        return false;
    }

    /** Contact exchange is offered to everyone instead of being a VIP benefit. */
    public static boolean isRemoveExchangeContactOnVip() {
        return false;
    }

    /** Permissions are asked once only, and their toasts are left out. */
    public static boolean isChangeOnePermission() {
        return false;
    }

    /** Store review rules: only location is asked on the home page. */
    public static boolean isAppStorePermission() {
        return false;
    }

    /** Each permission is asked in one place only (home or login). */
    public static boolean removeRepeatPermission() {
        return false;
    }

    /** The gold gift dialog on a female user's first login. */
    public static boolean showGetMoneyDialog() {
        return true;
    }

    /** The Huawei welcome dialog cannot be shown, so the authorisation is sent as given (1). */
    public static boolean isUnAvailableShowWellComeDialog() {
        return false;
    }

    /** Recharges are reported only when the order says so. */
    public static boolean isNewUploadRecharge() {
        return true;
    }

    public static String getReYunAppId() {
        return FishConfigManager.getReYunAppId();
    }
}
