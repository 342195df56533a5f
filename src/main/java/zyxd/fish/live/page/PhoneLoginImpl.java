package zyxd.fish.live.page;

import android.app.Activity;

/**
 * Login by phone number and SMS code.
 */
public interface PhoneLoginImpl {
    void login(Activity context, int type, String phone, String voiceCode, Long userId);
}
