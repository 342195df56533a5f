/*
 * Hands a single long result back to whoever supplied the callback.
 */
package com.callenia.baselibrary.callback;

public interface CallbackLong {
    void onBack(long result);
}
