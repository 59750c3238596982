package com.ixnevik.master.entry.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnevik.library.core.util.Res;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.task.profile.ProStatus;

/**
 * 任务进度：显示ProStatus推送的应用和系统升级进度。
 */
public class TaskProActivity extends BaseActivity {

    TextView mAppProView;
    TextView mOSProView;

    @Override
    protected int getLayoutId() {
        return R.layout.task_pro;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.title_task_progress));
        mAppProView = findViewById(R.id.app_pro);
        mOSProView = findViewById(R.id.os_pro);
        showContent(ProStatus.sContent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProStatus.setListener(this::showContent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ProStatus.removeListener();
    }

    private void showContent(ProStatus.Content content) {
        mAppProView.setText(content.appPro);
        mOSProView.setText(content.osPro);
    }
}
