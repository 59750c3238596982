/*
 * Shows Android dialogs and keeps at most one progress dialog and one confirm/cancel alert in
 * static fields, so later calls can update or close them. The progress methods reuse a visible
 * dialog by changing its message, and closeProgressDialog dismisses it and clears the field.
 * showAlertDialog first closes any tracked alert, then builds a new one from the preset icon,
 * title and button texts.
 */
package com.ixnevik.frame.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

/**
 * 消息提示框封装
 */
public class PromptUtils {

    /**
     * logo图标ID
     */
    private static int sIconId = R.mipmap.ic_launcher;

    /**
     * 标题ID
     */
    private static int sTitleId = R.string.zltd_prompt;

    /**
     * 确定按钮上显示的字符串ID
     */
    private static int sOkBtnStringId = R.string.zltd_prompt_ok;

    /**
     * 取消按钮上显示的字符串ID
     */
    private static int sCancelBtnStringId = R.string.zltd_prompt_no;

    /**
     * 提示信息显示框
     */
    private static ProgressDialog sProgressDialog;

    /**
     * 提示框
     */
    public static AlertDialog sAlertDialog;

    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    private PromptUtils() {
    }

    /**
     * Built with the framework dialog builder and never stored, so closeAlertDialog cannot dismiss
     * it. The confirm button just closes it.
     */
    public static void showDialog(Context context, String str) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(R.string.system).setMessage(str)
                .setPositiveButton(R.string.n_confirm,
                        (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * 显示进度框
     * 
     * @param context
     * @param messageID
     */
    public static void showProgressDialog(Context context, int messageID) {
        // Resolves the resource ID through the context, then takes the String path.
        showProgressDialog(context, context.getString(messageID));
    }

    /**
     * 显示提示框
     * 
     * @param context
     * @param message
     */
    public static void showProgressDialog(Context context, String message) {
        try {
            // A visible dialog only gets its text replaced, so repeated calls never stack dialogs.
            if (isProgressDialogShowing()) {
                setProgressMsg(message);
                return;
            }
            // The last argument makes the dialog cancelable, so the back key can close it. The
            // field still points at it, but isShowing turns false, so the next call creates a
            // fresh dialog.
            sProgressDialog = ProgressDialog.show(context, null, message, false, true);
        } catch (Exception ex) {
        }
    }

    /**
     * 显示提示框
     * 
     * @param context
     * @param message
     */
    public static void showProgressDialog_no(Context context, String message) {
        try {
            if (isProgressDialogShowing()) {
                setProgressMsg(message);
                return;
            }
            // Not cancelable, so only closeProgressDialog removes this dialog.
            sProgressDialog = ProgressDialog.show(context, null, message, false, false);
        } catch (Exception ex) {
        }
    }

    /**
     * 关闭进度框
     */
    public static void closeProgressDialog() {
        try {
            if (sProgressDialog != null) {
                sProgressDialog.dismiss();
                // Clearing the field makes isProgressDialogShowing report false until the next
                // show.
                sProgressDialog = null;
            }
        } catch (Exception ex) {
        }
    }

    public static boolean isProgressDialogShowing() {
        return sProgressDialog != null && sProgressDialog.isShowing();
    }

    private static void setProgressMsg(String msg) {
        if (sProgressDialog != null) {
            sProgressDialog.setMessage(msg);
        }
    }

    public static void showAlertDialog(Context context, int messageID,
            android.content.DialogInterface.OnClickListener onClickOk,
            android.content.DialogInterface.OnClickListener onClickcancel) {
        showAlertDialog(context, context.getString(messageID), onClickOk, onClickcancel);
    }

    public static void showAlertDialog(Context context, String message,
            android.content.DialogInterface.OnClickListener onClickOk,
            android.content.DialogInterface.OnClickListener onClickcancel) {
        try {
            // Plain dismissal does not fire the old alert's cancel listener.
            closeAlertDialog();
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setIcon(sIconId);
            alertBuilder.setTitle(sTitleId);
            alertBuilder.setMessage(message);
            alertBuilder.setPositiveButton(sOkBtnStringId, onClickOk);
            alertBuilder.setNegativeButton(sCancelBtnStringId, onClickcancel);

            // Back key or outside touch clears the field. A button click dismisses the dialog on
            // its own, so the stale reference stays until the next showAlertDialog replaces it.
            alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    closeAlertDialog();
                }
            });

            sAlertDialog = alertBuilder.create();
            sAlertDialog.show();
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * 关闭提示框
     */
    public static void closeAlertDialog() {
        // A dialog that is already dismissed is skipped, so its reference stays set.
        if (sAlertDialog != null && sAlertDialog.isShowing()) {
            sAlertDialog.dismiss();
            sAlertDialog = null;
        }
    }

    public interface OnPromptClickListener {
        void onClick();
    }

}
