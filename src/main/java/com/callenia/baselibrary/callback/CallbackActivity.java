package com.callenia.baselibrary.callback;

import android.app.Activity;

/**
 * Receives the activity currently in front (see ZyBaseAgent.getActivity(CallbackActivity)).
 */
public interface CallbackActivity {
    void back(Activity activity);
}
