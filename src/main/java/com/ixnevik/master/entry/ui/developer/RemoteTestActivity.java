package com.ixnevik.master.entry.ui.developer;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnevik.library.core.util.Res;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.push.PushUtils;
import com.ixnevik.master.sdk.push.mqtt.MPushManager;

/**
 * 远程测试：显示推送地址和连接状态，可重启推送。
 */
public class RemoteTestActivity extends BaseActivity {

    TextView mInfoView;

    @Override
    protected int getLayoutId() {
        return R.layout.test_remote_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.title_remote_test));
        mInfoView = findViewById(R.id.info);
        findViewById(R.id.btn_refresh).setOnClickListener(v -> showInfo());
        findViewById(R.id.btn_restart).setOnClickListener(v -> PushUtils.restart(mContext));
        showInfo();
    }

    private void showInfo() {
        MPushManager manager = MPushManager.getInstance();
        mInfoView.setText("MQTT: " + Constants.getMQTTUrl()
                + "\nSN: " + manager.getSN()
                + "\nGroup: " + manager.getGroupID()
                + "\nConnected: " + manager.isConnect());
    }
}
