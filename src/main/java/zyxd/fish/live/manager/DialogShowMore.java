/*
 * Builds the bottom sheet opened from a chat page, with remark-name, report, blacklist and cancel
 * actions for the current chat partner. Each action closes the sheet and then works on the peer id
 * held by IMNChatManager. The blacklist action reads and flips the blacklist flag on the given
 * impageinfo, and its confirm path and its direct path share one request method. After a blacklist
 * change, the chat page is asked to refresh its base info.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.m7.imkfsdk.utils.permission.PermissionXUtil;

import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.live.R;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.LiveRoomListener;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;

public class DialogShowMore {

    public static void showMoreDialog(Activity context, impageinfo baseInfo) {
        // With no activity or no info, no dialog is shown at all.
        if (context == null || baseInfo == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_report)
                .setCancelable(true)
                .fullWidth()
                .location()
                .fromBottom(true)
                .create();

        // Every button is wired before show, so no tap can reach an unbound view.
        cancel(dialog);
        initRemarkName(context, dialog, baseInfo);
        initReport(context, dialog, baseInfo);
        initBlackList(context, dialog, baseInfo);
        dialog.show();
    }


    private static void initReport(Activity context, AlertDialog dialog, impageinfo baseInfo) {
        RelativeLayout btnReport = dialog.getView(R.id.btn_report);
        // The sheet is dismissed before validation, so an empty report URL leaves only the toast.
        // The report page opens, and the event is tracked, only through PermissionXUtil's callback
        // after the camera and storage permissions are checked. The activity cast requires the
        // caller to be a FragmentActivity.
        btnReport.setOnClickListener(v -> {
            dialog.dismiss();
            if (TextUtils.isEmpty(baseInfo.getReportH5())) {
                ToastUtil.showToast("举报异常，退出页面重新进入试试");
                return;
            }
            PermissionXUtil.check((FragmentActivity) context, () -> {
                MFGT.INSTANCE.gotoReportWebView(context, baseInfo.getReportH5(), "举报");
                AppUtil.trackEvent(context, "click_Report_InMsgPage");//聊天举报
            }, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        });
    }

    private static void initRemarkName(Activity context, AlertDialog dialog, impageinfo baseInfo) {
        RelativeLayout btnRemark = dialog.getView(R.id.btn_remark);
        // The peer id is converted from the string IMNChatManager holds. The remark lookup answers
        // through a callback, and an empty result is normalised to "" before the remark page
        // opens.
        btnRemark.setOnClickListener(v -> {
            dialog.dismiss();
            long otherId = AppUtils.toLong(IMNChatManager.getChatUserId());

            AppUtil.trackEvent(context, "click_RemarkNickname_InMsgPage");//聊天备注名
            IMNAppUtil.getRemarkName(otherId, baseInfo.getTName(), remarkName -> {
                if (TextUtils.isEmpty(remarkName)) {
                    remarkName = "";
                }
                MFGT.INSTANCE.gotoRemarkActivity(context, IMNChatManager.getChatUserId(), baseInfo.getTName(), remarkName, "0");
            });
        });
    }


    private static void initBlackList(Activity context, AlertDialog dialog, impageinfo baseInfo) {
        String lahei = "";
        // The label is chosen once, when the sheet is built, from the flag at that moment.
        if (baseInfo.getBlackList()) {
            lahei = "解除黑名单";
        } else {
            lahei = "加入黑名单";
        }

        TextView tvStatus = dialog.getView(R.id.tv_black_status);
        tvStatus.setText(lahei);

        RelativeLayout btnLahei = dialog.getView(R.id.btn_blacklist);
        // The sheet dismisses right away without waiting for the request. Removing is immediate,
        // while adding first goes through a confirmation dialog.
        btnLahei.setOnClickListener(v -> {
            if (baseInfo.getBlackList()) {
                removeBlackList(context, dialog, baseInfo);
            } else {
                addBlackList(context, dialog, baseInfo);
            }
            dialog.dismiss();
        });
    }

    /**
     * Sends the blacklist request for the current peer. On success it flips the local flag from
     * its current value, choosing the matching toast and tracking event. It also flips
     * Constants.addBlackState between 0 and 1 before asking the chat page to refresh. A failure
     * does nothing beyond the base handler.
     */
    private static void removeBlackList(Activity context, AlertDialog dialog, impageinfo baseInfo) {
        RequestManager.addBlackList(context, AppUtils.getUserId(), AppUtils.toLong(IMNChatManager.getChatUserId()), null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int codeN) {
                super.onFail(msg, code, codeN);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int codeN) {
                super.onSuccess(obj, msg, code, codeN);
                if (baseInfo.getBlackList()) {
                    baseInfo.setBlackList(false);
                    ToastUtil.showToast("已解除黑名单");
                    AppUtil.trackEvent(context, "click_RemoveBlacklist_InMsgPage");//聊天解除黑名单
                } else {
                    baseInfo.setBlackList(true);
                    ToastUtil.showToast("已成功加入黑名单");
                    AppUtil.trackEvent(context, "click_AddToBlacklist_InMsgPage");//聊天加入黑名单
                }

                if (Constants.addBlackState == 1) {
                    Constants.addBlackState = 0;
                } else {
                    Constants.addBlackState = 1;
                }
                IMNAgent.updateChatPageBaseInfo();

            }
        });


    }

    /**
     * Asks for confirmation first. Only the listener's exitLiveRoom callback runs the shared
     * request in removeBlackList, and openLiveRed does nothing.
     */
    private static void addBlackList(Activity context, AlertDialog dialog, impageinfo baseInfo) {
        new DialogHelper()
                .showCloseDialog(context, "拉黑后ta将无法给你发消息 确认把ta拉黑吗？", "取消", "确定",
                        new LiveRoomListener() {
                            @Override
                            public void exitLiveRoom() {
                                // 黑名单
                                removeBlackList(context, dialog, baseInfo);
                            }

                            @Override
                            public void openLiveRed() {

                            }
                        });
    }


    /**
     * The cancel button is looked up through a different R class than the other buttons.
     * Exceptions from dismiss are printed and swallowed.
     */
    private static void cancel(AlertDialog dialog) {
        RelativeLayout btnCancel = dialog.findViewById(com.evmerel.bdsxl.R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
