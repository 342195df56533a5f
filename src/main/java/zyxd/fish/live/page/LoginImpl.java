package zyxd.fish.live.page;

import android.app.Activity;

import zyxd.fish.live.callback.LoginParamsBack;

/**
 * Quick login and the building of the shared login request.
 */
public interface LoginImpl {
    void quickLogin(Activity context);

    /**
     * Builds the login request (type 0 quick, 1 phone) and hands it to back.
     */
    void initLoginParams(Activity context, int type, String phone, String code, Long userId, LoginParamsBack back);
}
