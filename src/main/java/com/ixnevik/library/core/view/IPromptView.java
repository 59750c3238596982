package com.ixnevik.library.core.view;

/**
 * Feedback for a view: a progress dialog, info, success and error messages, and a titled confirm
 * dialog.
 */
public interface IPromptView {

    /**
     * 显示进度框
     */
    void showProgressDialog();

    /**
     * 隐藏进度框
     */
    void hideProgressDialog();

    /**
     * 显示提示信息
     * @param msg 提示信息
     */
    void showInfoMessage(String msg);

    /**
     * 显示成功信息
     * @param msg 成功信息
     */
    void showSuccessMessage(String msg);

    /**
     * 显示错误信息
     * @param msg 错误信息
     */
    void showErrorMessage(String msg);

    /**
     * 显示确认信息框
     * @param title   标题
     * @param message 消息
     */
    void showConfirmDialog(String title, String message);
}
