package com.callenia.baselibrary.callback;

/**
 * Hands one result object back to the caller.
 */
public interface CallBackObj {
    void onBack(Object obj);
}
