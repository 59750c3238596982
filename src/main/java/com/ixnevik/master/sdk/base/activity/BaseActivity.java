package com.ixnevik.master.sdk.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnevik.frame.view.PromptUtils;
import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.library.core.view.IView;
import com.ixnevik.master.sdk.R;
import com.ixnevik.master.sdk.api.MasterApiProxy;
import com.ixnevik.master.sdk.data.dao.DaoSession;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Public base of the app's activities, on the package-private layer that sets and binds the
 * layout. Activities extend this class.
 */
public abstract class BaseActivity extends Activity01Bind implements IView {
    /*
     * Base activity layer that shows IView messages as toasts and progress dialogs.
     */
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

    /*
     * Keeps the subscriptions the screen starts and drops them when it is destroyed.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onSubscribe(Disposable d) {
        mDisposables.add(d);
    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    protected TextView mTitleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. It stays null when the layout has no title_tv, which
        // setNdevorTitle allows for.
        mTitleView = (TextView) findViewById(R.id.title_tv);
    }

    /**
     * 设置标题
     */
    protected void setNdevorTitle(String title){
        if(mTitleView!=null)
            mTitleView.setText(title);
    }

    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected DaoSession mDaoSession = DbManager.getDaoSession();
    protected MasterApiProxy masterApi = new MasterApiProxy();

    /**
     * 沉浸状态栏
     */
    protected void immerseTitleBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() returns the newest intent from here on.
        setIntent(intent);
    }
}
