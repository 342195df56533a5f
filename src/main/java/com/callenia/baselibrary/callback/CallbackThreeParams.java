package com.callenia.baselibrary.callback;

/**
 * A callback with three results.
 */
public interface CallbackThreeParams {
    void onBack(Object first, Object second, Object third);
}
