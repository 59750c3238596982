package com.ixnevik.master.sdk.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnevik.master.sdk.R;

abstract class Activity04Title extends Activity03RX {
    protected TextView mTitleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. It stays null when the layout has no title_tv, which
        // setNdevorTitle allows for.
        mTitleView = (TextView) findViewById(R.id.title_tv);
    }

    /**
     * 设置标题
     */
    protected void setNdevorTitle(String title){
        if(mTitleView!=null)
            mTitleView.setText(title);
    }

}
