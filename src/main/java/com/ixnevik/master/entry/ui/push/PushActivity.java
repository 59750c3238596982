package com.ixnevik.master.entry.ui.push;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.ixnevik.frame.view.widget.NoScrollViewPager;
import com.ixnevik.library.core.util.Res;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.push.apk.PushApkFragment;
import com.ixnevik.master.entry.ui.push.doc.PushDocFragment;
import com.ixnevik.master.entry.ui.push.message.PushMessageFragment;
import com.ixnevik.master.sdk.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three push tabs (apk, doc, message) in a pager that the radio buttons switch between.
 */
public class PushActivity extends BaseActivity {

    @BindView(R.id.radioBtnApk) RadioButton mBtnApk;
    @BindView(R.id.radioBtndoc) RadioButton mBtnDoc;
    @BindView(R.id.radioBtnmessage) RadioButton mBtnMessage;
    @BindView(R.id.viewpager) NoScrollViewPager mViewPager;
    @BindView(R.id.radiogroup) RadioGroup mRadioGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.push_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.push_management));
        List<Fragment> fragments = new ArrayList<>(4);
        fragments.add(PushApkFragment.newInstance());
        fragments.add(PushDocFragment.newInstance());
        fragments.add(PushMessageFragment.newInstance());

        // A limit of 3 keeps every page's fragment alive when tabs change, so each list keeps its
        // state.
        mViewPager.setOffscreenPageLimit(fragments.size());
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(viewPagerAdapter);
        // Listeners must be in place before the setChecked calls below, because those calls rely
        // on them to move the pager.
        initRadioGroup();

        mBtnApk.setChecked(true);
        // A true "flag" extra opens the message tab. Index 2 matches its position in the fragment
        // list.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("flag")) {
            mBtnMessage.setChecked(true);
            mViewPager.setCurrentItem(2);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //CURRENT message
        if (intent.getExtras() != null && intent.getExtras().getBoolean("flag")) {
            mBtnMessage.setChecked(true);
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * Serves the fragments by list index, and the page count follows the list size.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;
        public ViewPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    void initRadioGroup() {
        // Each button's index must match the order the fragments were added in onCreate: apk 0,
        // doc 1, message 2.
        mBtnApk.setOnCheckedChangeListener((radioButton, isChecked) -> {
            if (isChecked) {
                mViewPager.setCurrentItem(0);
            }
        });

        mBtnDoc.setOnCheckedChangeListener((radioButton, isChecked) -> {
            if (isChecked) {
                mViewPager.setCurrentItem(1);
            }
        });

        mBtnMessage.setOnCheckedChangeListener((radioButton, isChecked) -> {
            if (isChecked) {
                mViewPager.setCurrentItem(2);
            }
        });
    }
}
