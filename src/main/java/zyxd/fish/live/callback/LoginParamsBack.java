package zyxd.fish.live.callback;

import com.callenia.baselibrary.bean.LoginRequest;

/**
 * Hands back the login request once its parameters are filled in.
 */
public interface LoginParamsBack {
    void onBack(LoginRequest request);
}
