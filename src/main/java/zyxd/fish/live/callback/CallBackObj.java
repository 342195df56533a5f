package zyxd.fish.live.callback;

/**
 * Hands back one result object. Not the base library CallBackObj (that one is onBack).
 */
public interface CallBackObj {
    void back(Object obj);
}
