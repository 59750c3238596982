/*
 * Static registry of open activities, plus a separately set reference to the foreground activity
 * and a helper that adds a fragment. Activities join and leave the list through addActivity and
 * removeActivity. finishAll finishes them newest first and then empties the list.
 */
package com.ixnevik.library.core.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *窗口管理类
 *
 */
public class ActivityUtils {
    /**
     * A synchronized wrapper, so each single add, remove or get call is atomic across threads.
     */
    private static List<Activity> mActivityList = Collections.synchronizedList(new ArrayList<Activity>());
    /**
     * Independent of mActivityList; it is null until setCurrentActivity is called.
     */
    private static Activity mCurrentActivity;

    /**
     * 获取当前应用屏幕上展示的Activity
     */
    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }


    public static void setCurrentActivity(Activity mCurrentActivity) {
        ActivityUtils.mCurrentActivity = mCurrentActivity;
    }

    /**
     * 把当前activity添加到应用的栈内
     */
    public static void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    /**
     * 把某个Activity从应用的栈内移除
     */
    public static void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * @param containerId 承载Fragment的容器视图id
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager,
                                             Fragment fragment, int containerId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment);
        // commit schedules the transaction to run later on the main thread rather than running it
        // at once.
        transaction.commit();
    }

    /**
     * 完全退出程序时调用
     */
    public static void finishAll() {
        if (mActivityList.size() == 0) return;
        // Works on a snapshot, so the loop is unaffected if the shared list changes while
        // activities finish.
        List<Activity> tmpList = new ArrayList<>(mActivityList.size());
        for (int i = 0; i < mActivityList.size(); i++) {
            tmpList.add(mActivityList.get(i));
        }
        // Walks backwards so the most recently added activity finishes first; null entries and
        // ones already finishing are skipped.
        for (int i = tmpList.size() - 1; i >= 0; i--) {
            Activity activity = tmpList.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityList.clear();
    }
}
