package zyxd.fish.imnewlib.chatpage.record;

import androidx.fragment.app.FragmentActivity;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgVoice;
import zyxd.fish.live.manager.HelloVoiceRecordManager;

/**
 * Press-to-talk of the chat page, done by the app's HelloVoiceRecordManager on the page's
 * chatPage* views: hold chatPagePressVoice to record, slide up more than 100 px to cancel, release
 * to hand back the clip's length and path, which is sent to the chat partner.
 */
public class IMChatPageRecordViewManager {

    public static void longClickRecordVoice(FragmentActivity activity, String chatUserId) {
        if (activity.findViewById(R.id.chatPagePressVoice) == null) {
            return;
        }
        HelloVoiceRecordManager.setCallbackIntString((seconds, path) -> IMNSendMsgVoice.sendVoice(activity, path, seconds, chatUserId));
        HelloVoiceRecordManager.longClickRecordVoice(activity);
    }

    /**
     * Called on resume: recording may start again.
     */
    public static void reset() {
        HelloVoiceRecordManager.reset();
    }

    /**
     * Called when the page goes to the background: a recording in progress is thrown away.
     */
    public static void cancel(FragmentActivity activity) {
        HelloVoiceRecordManager.cancel(activity);
    }
}
