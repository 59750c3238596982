package com.ixnevik.master.entry.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ixnevik.library.core.util.Res;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.login.LoginActivity;
import com.ixnevik.master.sdk.base.activity.BaseActivity;

/**
 * 设备管理激活步骤，确认后进入登录页。
 */
public class AdminActiveActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.admin_active_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.title_admin_active));
        findViewById(R.id.next).setOnClickListener(v -> {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        });
    }
}
