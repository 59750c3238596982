package com.ixnevik.master.entry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnevik.library.core.util.Res;
import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.daoproduct.BizDao;
import com.ixnevik.master.sdk.data.entity.data.AreaEntity;
import com.ixnevik.master.sdk.module.AreaUtils;

/**
 * 区域设置：从区域列表选一个区域，保存后切换服务器、推送和日志地址。
 */
public class AreaConfigActivity extends BaseActivity {

    @BindView(R.id.server_url)
    TextView mServerUrl;
    @BindView(R.id.saveBtn)
    Button mSaveBtn;

    private AreaEntity mArea;

    @Override
    protected int getLayoutId() {
        return R.layout.areaconfig_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.area_address));
        mArea = BizDao.getAreaEntityOrNull(Constants.getServerAreaID());
        if (mArea != null) {
            mServerUrl.setText(AreaUtils.getName(mArea));
        }
        mServerUrl.setOnClickListener(v -> startActivityForResult(new Intent(mContext, AreaListActivity.class), 1));
        mSaveBtn.setOnClickListener(v -> {
            if (mArea == null) {
                return;
            }
            AreaUtils.changeArea(mArea);
            ToastUtils.showToast(mContext, R.string.saved_successfully);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mArea = (AreaEntity) data.getSerializableExtra("areaEntity");
            mServerUrl.setText(AreaUtils.getName(mArea));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
