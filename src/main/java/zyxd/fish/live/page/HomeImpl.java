/*
 * Declares the home prompt steps. Each step takes the Activity that hosts it; init also takes the
 * online-user list, and the reward listeners receive the AlertDialog they act on.
 */
package zyxd.fish.live.page;

import android.app.Activity;

import com.callenia.baselibrary.bean.RespondOnlineUserList;
import com.callenia.baselibrary.dialog.AlertDialog;

/**
 * The chain of home prompts: real-person verification, new-friend reward, overlay permission.
 */
public interface HomeImpl {
    void init(Activity context, RespondOnlineUserList bean);

    void newFriendRewardShow(Activity context);

    void newFriendRewardCloseListener(Activity context, AlertDialog dialog);

    void newFriendRewardClickListener(Activity context, AlertDialog dialog, String newFriendInviteUrl);

    void requestFloatPermission(Activity context);

    void showRealPersonDialog(Activity context, boolean isVerify, boolean needShow);
}
