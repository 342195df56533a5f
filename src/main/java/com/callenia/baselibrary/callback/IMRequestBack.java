package com.callenia.baselibrary.callback;

/**
 * The answer to a request made through IMRequestManager.
 *
 * @param result      the result object (null when there is none)
 * @param msg         a message or extra text
 * @param resultCode  the outcome code
 * @param requestCode the code the request was made with
 */
public interface IMRequestBack {
    void onBack(Object result, String msg, int resultCode, int requestCode);
}
