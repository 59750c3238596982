package com.ixnevik.master.entry.ui.developer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnevik.library.core.util.BitFormatter;
import com.ixnevik.library.core.util.Res;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;

/**
 * 一键加速：结束其他应用的后台进程，显示可用内存。
 */
public class AccelerationActivity extends BaseActivity {

    TextView mMemoryView;
    ActivityManager mActivityManager;

    @Override
    protected int getLayoutId() {
        return R.layout.acceleration_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.title_acceleration));
        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        mMemoryView = findViewById(R.id.memory);
        findViewById(R.id.btn_speed).setOnClickListener(v -> speedUp());
        showMemory();
    }

    private void speedUp() {
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
            if (!info.packageName.equals(getPackageName())) {
                mActivityManager.killBackgroundProcesses(info.packageName);
            }
        }
        showMemory();
    }

    private void showMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(info);
        mMemoryView.setText(Res.getString(R.string.avail_memory) + BitFormatter.format(info.availMem));
    }
}
