package com.ixnevik.master.sdk.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base activity layer that sets the layout and binds its views with ButterKnife.
 */
abstract class Activity01Bind extends AppCompatActivity {
    protected Activity mContext = this;
    private Unbinder mUnBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means the subclass sets its own content view, or has none.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            mUnBinder = ButterKnife.bind(this);
        }
    }

    protected abstract int getLayoutId();

    /**
     * 标题栏返回键 (android:onClick="finish")
     */
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnBinder != null)
            mUnBinder.unbind();
    }
}
