package zyxd.fish.live.utils;

/**
 * Buttons of the confirm dialog of DialogHelper.showCloseDialog: exitLiveRoom is the confirm
 * button, openLiveRed the cancel button.
 */
public interface LiveRoomListener {
    void openLiveRed();

    void exitLiveRoom();
}
