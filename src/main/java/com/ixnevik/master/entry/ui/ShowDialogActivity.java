package com.ixnevik.master.entry.ui;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.data.busevent.PushShowEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示OSUpdater广播的系统升级进度，完成后关闭。
 */
public class ShowDialogActivity extends BaseActivity {

    ProgressBar mProgressBar;
    TextView mProgressTxtView;

    @Override
    protected int getLayoutId() {
        return R.layout.showdialog_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressBar = findViewById(R.id.progressbar);
        mProgressTxtView = findViewById(R.id.progresstxt);
        showProgress(0);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushShowEvent(PushShowEvent event) {
        if (event.isFinish) {
            finish();
        } else {
            showProgress(event.message);
        }
    }

    private void showProgress(int percent) {
        mProgressBar.setProgress(percent);
        mProgressTxtView.setText(percent + "%");
    }
}
