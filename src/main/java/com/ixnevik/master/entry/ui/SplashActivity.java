package com.ixnevik.master.entry.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.master.entry.ui.login.LoginActivity;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.config.Constants;

/**
 * 启动页：本版本首次启动进引导页，登录过的进登录校验，否则先检查权限。
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next;
        if (Constants.getNavigation() != ApkUtils.getAppVersionCode(mContext)) {
            next = NavigationActivity.class;
        } else if (Constants.getLoginSuccess()) {
            next = LoginActivity.class;
        } else {
            next = PermissionActivity.class;
        }
        startActivity(new Intent(mContext, next));
        finish();
    }
}
