/*
 * Callback reporting success or failure together with an integer key.
 */
package zyxd.fish.live.callback;

public interface CallbackIntBoolean {
    void onBack(boolean isSuccess, int key);
}
