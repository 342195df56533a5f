package com.callenia.baselibrary.callback;

/**
 * Told about each newly received chat message (the IM message object) once it has been handled.
 */
public interface IMNReceiverMsgResultListener {
    void onResult(Object msg);
}
