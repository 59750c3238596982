package com.ixnevik.master.entry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.rx.IOTransformer;
import com.ixnevik.library.core.util.Res;
import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.config.Ndevor;
import com.ixnevik.master.sdk.update.NdevorUpdater;
import com.ixnevik.master.sdk.update.UpdateBean;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 关于：显示版本，检查更新。连续点击版本号5次打开设置页的调试菜单。
 */
public class AboutActivity extends BaseActivity {

    private int mVersionClicks = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.about_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.title_about));
        TextView versionView = findViewById(R.id.version);
        versionView.setText(Ndevor.getVersion());
        versionView.setOnClickListener(v -> {
            if (++mVersionClicks == 5) {
                SettingsActivity.OPEN_DEBUG_MENU = true;
            }
        });
        findViewById(R.id.btn_update).setOnClickListener(v -> checkUpdate());
    }

    private void checkUpdate() {
        NdevorUpdater.getInstance().checkUpdate()
                .compose(new IOTransformer<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UpdateBean>(getView(), true) {
                    @Override
                    public void onNext(UpdateBean bean) {
                        if (bean.isHasUpdate()) {
                            Intent intent = new Intent(mContext, UpdateDownActivity.class);
                            intent.putExtra("updateBean", bean);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(mContext, Res.getString(R.string.latest_version));
                        }
                    }
                });
    }
}
