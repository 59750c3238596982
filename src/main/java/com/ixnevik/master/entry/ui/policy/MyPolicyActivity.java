/*
 * Shows a two-tab "my policy" screen. onCreate builds an ordered list of Node entries, each
 * pairing a fragment with its tab title: an app list and a document list. ViewPagerAdapter serves
 * pages and titles from that list by position. setupWithViewPager then creates one tab per page.
 * The tab mode is chosen from the page count.
 */
package com.ixnevik.master.entry.ui.policy;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.ixnevik.frame.view.widget.NoScrollViewPager;
import com.ixnevik.library.core.util.Res;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.push.doc.PushDocFragment;
import com.ixnevik.master.sdk.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的策略界面
 */
public class MyPolicyActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.mypolicy_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.my_policy));
        // The list is created with room for four entries, but only two pages are added below.
        List<ViewPagerAdapter.Node> list = new ArrayList<>(4);
        list.add(new ViewPagerAdapter.Node(MyPolicyAppFragment.newInstance(), Res.getString(R.string.app)));
        list.add(new ViewPagerAdapter.Node(PushDocFragment.newInstance(), Res.getString(R.string.doc)));
        // Setting the offscreen limit to the page count keeps every page alive, so switching tabs
        // does not destroy and recreate either fragment.
        mViewPager.setOffscreenPageLimit(list.size());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(list.size());
        mViewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(mViewPager);
        // Only more than three pages switch the tabs to scrolling. With the two pages here, the
        // tabs stay fixed and share the width.
        if (list.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Backs the pager with the caller's Node list and keeps that same list, so index N gives both
     * the fragment and its tab title.
     */
    static class ViewPagerAdapter extends  FragmentPagerAdapter {

        private List<Node> mFragments;

        public ViewPagerAdapter(FragmentManager fm, List<Node> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in onCreate, not a new one, so each position always maps
            // to the same instance.
            return mFragments.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragments.get(position).title;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * Pairs one page fragment with the title shown on its tab.
         */
        static class Node {
            Fragment fragment;
            String title;

            Node(Fragment frg, String tt) {
                fragment = frg;
                title = tt;
            }
        }
    }
}
