package zyxd.fish.imnewlib.chatpage;

import android.app.Activity;

import zyxd.fish.imnewlib.chatpage.manager.IMNChatPlayVoiceManager;
import zyxd.fish.imnewlib.chatpage.parser.IMNChatHolderManager;
import zyxd.fish.imnewlib.util.IMNCacheRecycle;

/**
 * Entry points of the chat page for the rest of the app.
 */
public class IMNChatAgent {

    public static void startActivity(Activity activity, String userId, String userName, String avatar) {
        if (activity == null) {
            return;
        }
        IMNChatManager.startActivity(activity, userId, userName, avatar);
    }

    /**
     * Drops all chat state on logout: the open conversation, its lists, voice playback and the
     * flags of this session.
     */
    public static void recycle() {
        IMNChatPlayVoiceManager.onDestroy();
        IMNChatBaseDataSource.recycle();
        IMNChatMsgDataSource.recycle();
        IMNChatEventAgent.resetInfo();
        IMNChatHolderManager.recycle();
        IMNCacheRecycle.getInstance().clear();
    }
}
