package com.ixnevik.master.sdk.base.activity;

import android.support.design.widget.Snackbar;

import com.ixnevik.frame.view.PromptUtils;
import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.library.core.view.IView;
import com.ixnevik.master.sdk.R;

/**
 * Base activity layer that shows IView messages as toasts and progress dialogs.
 */
abstract class Activity02View extends Activity01Bind implements IView {
    /**
     * Starts true. BaseScanActivity reads it to refuse scans while operations are blocked.
     */
    protected boolean mCanOperation = true;

    @Override
    public void setCanOperation(boolean canOperation){
        mCanOperation = canOperation;
    }

    @Override
    public void showErrorMessage(String msg){
        ToastUtils.showToast(mContext, msg);
    }

    @Override
    public void showSuccessMessage(String msg){
        ToastUtils.showToast(mContext, msg);
    }

    @Override
    public void showInfoMessage(String msg){
        ToastUtils.showToast(mContext, msg);
    }

    @Override
    public void showConfirmDialog(String title, String msg){
        PromptUtils.showDialog(mContext, msg);
    }

    @Override
    public void showProgressDialog(){
        PromptUtils.showProgressDialog(mContext, R.string.loading);
    }

    @Override
    public void hideProgressDialog(){
        PromptUtils.closeProgressDialog();
    }

    public void showSnackbar(String msg) {
        // Anchored to the window's decor view, so it works without a layout-specific anchor.
        Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_SHORT).show();
    }


    /**
     * Lets callers pass this activity wherever an IView is expected.
     */
    public IView getView() {
        return this;
    }
}
