/*
 * Shows a three-page guide pager. When the enter button is tapped, it records the current app
 * version code through Constants and moves on to LoginActivity.
 */
package com.ixnevik.master.entry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.login.LoginActivity;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.config.Constants;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends BaseActivity {

    @BindView(R.id.try_now)
    AppCompatButton mTryNow;
    @BindView(R.id.banner_guide_content)
    BGABanner mContentBanner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immerseTitleBar();
        BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320, 640);
        List<View> guides = new ArrayList<>();
        guides.add(View.inflate(mContext, R.layout.guide_act1, null));
        guides.add(View.inflate(mContext, R.layout.guide_act2, null));
        guides.add(View.inflate(mContext, R.layout.guide_act3, null));
        // Each inflated layout becomes one page, in the order added.
        mContentBanner.setData(guides);
        // The try_now view inside the guide pages acts as the enter button, and the skip view id
        // is passed as 0.
        mContentBanner.setEnterSkipViewIdAndDelegate(R.id.try_now, 0, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                // 记录一下，免得启动檬卡引导页面
                Constants.setNavigation(ApkUtils.getAppVersionCode(mContext));
                // 跳转到登录页
                startActivity(new Intent(mContext, LoginActivity.class));
                // Finishing removes the guide from the back stack, so pressing back on the login
                // screen does not return here.
                finish();
            }
        });
    }
}
