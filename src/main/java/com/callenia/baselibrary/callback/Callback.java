package com.callenia.baselibrary.callback;

/**
 * A callback without arguments.
 */
public interface Callback {
    void callback();
}
