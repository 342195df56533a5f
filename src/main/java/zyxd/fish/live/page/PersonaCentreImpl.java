/*
 * Declares the steps of the contact-exchange agreement dialog: one method shows it, and the others
 * wire its commit, close, view-agreement and auto-fill buttons, with the outcome reported through
 * a CallbackBoolean that PersonaCentreManager calls with true or false.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.widget.EditText;

import com.callenia.baselibrary.callback.CallbackBoolean;
import com.callenia.baselibrary.dialog.AlertDialog;

public interface PersonaCentreImpl {

    /**
     * 展示填写交换联系方式协议弹窗
     */
    void writeAgreementDialogShow(Activity context, CallbackBoolean callbackBoolean);

    /**
     * 填写交换联系方式协议弹窗提交按钮监听
     */
    void writeAgreementDialogCommit(Activity context, AlertDialog dialog, EditText contentEdit, String contentStr, CallbackBoolean callbackBoolean);

    /**
     * 填写交换联系方式协议弹窗关闭监听
     */
    void writeAgreementDialogClose(AlertDialog dialog, CallbackBoolean callbackBoolean);

    /**
     * 填写交换联系方式协议弹窗查看协议跳转监听
     */
    void writeAgreementDialogCheck(Activity mContext, AlertDialog dialog);

    /**
     * 填写交换联系方式协议弹窗自动填充按钮监听
     */
    void writeAgreementDialogAutoInput(AlertDialog dialog, EditText contentEdit, String contentStr);

}
