package zyxd.fish.live.ui.video;

/**
 * Calling component interface: start a call to users, answer an offline-push call, and the
 * component's switches.
 */
public interface TUICalling {

    enum Type {
        AUDIO, VIDEO
    }

    /** Start and end of a call made through the component. */
    interface TUICallingListener {
        void onCallStart(String[] userIDs, Type type);

        void onCallEnd(String[] userIDs, Type type, long totalTime);
    }

    void call(String[] userIDs, Type type);

    void receiveAPNSCalled(String[] userIDs, Type type);

    void setCallingListener(TUICallingListener listener);

    void setCallingBell(String filePath);

    void enableMuteMode(boolean enable);

    void enableFloatWindow(boolean enable);

    void enableCustomViewRoute(boolean enable);
}
