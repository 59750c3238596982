/*
 * Shows one push message on its own screen. onCreate sets the page title, reads the
 * PushMessageEntity that the launching Intent carries, and then puts its title and text into the
 * two bound text views.
 */
package com.ixnevik.master.entry.ui.push.message;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnevik.library.core.util.Res;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.data.entity.push.PushMessageEntity;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.msg_title_tv)
    TextView mMsgTitleView;
    @BindView(R.id.msg_content_tv)
    TextView mMsgContentView;

    PushMessageEntity mMsgEntity;


    @Override
    protected int getLayoutId() {
        return R.layout.message_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.message));

        // The extra key is the same string that PushMessageFragment uses when it starts this
        // activity.
        mMsgEntity = (PushMessageEntity) getIntent().getSerializableExtra("PushMessageEntity");
        showMessage();
    }


    void showMessage(){
        mMsgTitleView.setText(mMsgEntity.getTitle());
        // The body text comes from getValue.
        mMsgContentView.setText(mMsgEntity.getValue());

    }
}
