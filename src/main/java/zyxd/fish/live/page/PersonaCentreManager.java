/*
 * Shows the contact-exchange agreement dialog, where the user must type a fixed statement before
 * confirming. writeAgreementDialogShow builds the dialog and wires all four buttons through the
 * other methods, then shows it. The callback receives true only from a commit whose text matches
 * the statement, and false from the close button.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.widget.EditText;

import com.callenia.baselibrary.callback.CallbackBoolean;
import com.callenia.baselibrary.dialog.AlertDialog;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;

public class PersonaCentreManager implements PersonaCentreImpl {

    private static PersonaCentreManager ourInstance;
    private static final String TAG = "PersonaCentreManager_";

    private PersonaCentreManager() {
    }

    public static PersonaCentreManager getInstance() {
        if (ourInstance == null) {
            synchronized (PersonaCentreManager.class) {
                ourInstance = new PersonaCentreManager();
            }
        }
        return ourInstance;
    }

    /**
     * 展示填写交换联系方式协议弹窗
     */
    @Override
    public void writeAgreementDialogShow(Activity mActivity, CallbackBoolean callbackBoolean) {
        // A missing or finishing activity gets no dialog and no callback at all.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Non-cancelable, so the close button and a matching commit are the only ways the dialog
        // is dismissed here.
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setContentView(R.layout.connect_exchange_agreement_persaon_view)
                .setCancelable(false)
                .fullWidth()
                .location()
                .fromBottom(true)
                .create();
        EditText contentEdit =  dialog.findViewById(R.id.connectAgreementEditText);

        // This exact sentence is both what the auto-fill button writes and what the commit check
        // compares against.
        String contentStr = "本人已阅读《交换联系方式服务协议》，愿意承担交换联系方式风险。";

        writeAgreementDialogAutoInput(dialog, contentEdit,contentStr);
        writeAgreementDialogCommit(mActivity, dialog, contentEdit, contentStr, callbackBoolean);
        writeAgreementDialogClose(dialog, callbackBoolean);
        writeAgreementDialogCheck(mActivity, dialog);

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填写交换联系方式协议弹窗提交按钮监听
     */
    @Override
    public void writeAgreementDialogCommit(Activity mActivity, AlertDialog dialog, EditText contentEdit, String contentStr, CallbackBoolean callbackBoolean) {
        dialog.findViewById(R.id.connectAgreementCommit).setOnClickListener(v -> {

            String aboutStr = AppUtil.getEditText(contentEdit);

            // Any difference from the template, as read by AppUtil.getEditText, keeps the dialog
            // open with a hint toast and sends no callback.
            if (!contentStr.equals(aboutStr)) {
                ToastUtil.showToast("请按照输入框内范本输入后再提交");
                return;
            }

            try {
                dialog.dismiss();
                // A null callback is allowed; the dialog still closes.
                if (callbackBoolean != null) {
                    callbackBoolean.onBack(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 填写交换联系方式协议弹窗关闭监听
     */
    @Override
    public void writeAgreementDialogClose(AlertDialog dialog, CallbackBoolean callbackBoolean) {
        dialog.findViewById(R.id.connectAgreementClose).setOnClickListener(v -> {
            try {
                dialog.dismiss();
                if (callbackBoolean != null) {
                    // Closing reports false, so callers can tell a refusal from an agreement.
                    callbackBoolean.onBack(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 填写交换联系方式协议弹窗查看协议跳转监听
     */
    @Override
    public void writeAgreementDialogCheck(Activity mActivity, AlertDialog dialog) {
        dialog.findViewById(R.id.connectAgreementCheck).setOnClickListener(v -> {
            // The agreement page opens while the dialog stays open, since this listener does not
            // dismiss it.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            MFGT.INSTANCE.gotoWebAgentActivity(mActivity,9);
        });
    }

    /**
     * 填写交换联系方式协议弹窗自动填充按钮监听
     */
    @Override
    public void writeAgreementDialogAutoInput(AlertDialog dialog, EditText contentEdit, String contentStr) {
        dialog.findViewById(R.id.connectAgreementAutoInput).setOnClickListener(v -> {
            // Replaces any typed text with the template the commit check expects.
            contentEdit.setText(contentStr);
        });
    }
}
