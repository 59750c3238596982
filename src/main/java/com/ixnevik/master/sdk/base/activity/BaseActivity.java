package com.ixnevik.master.sdk.base.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.ixnevik.master.sdk.api.MasterApiProxy;
import com.ixnevik.master.sdk.data.dao.DaoSession;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;

/**
 * Public entry of the package-private activity layers. Activities extend this class.
 */
public abstract class BaseActivity extends Activity04Title {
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
