/*
 * Keeps the admin desktop's app list as a JSON array of package names stored through Constants.
 * Every change writes the list back and broadcasts "zltd.intent.action.APP_CHANGED" with
 * flag=true, so the desktop can pick up the new list. Adds and removes read the stored list, edit
 * it and save the whole list again. startDesktopApp separately launches the desktop package
 * through its launch intent.
 */
package com.ixnevik.master.sdk.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdminDesktopTask extends BaseTask{
    private static class Holder {
        private static final AdminDesktopTask INSTANCE = new AdminDesktopTask();
    }

    private AdminDesktopTask() {
    }

    public static AdminDesktopTask getInstance() {
        return AdminDesktopTask.Holder.INSTANCE;
    }

    /**
     * 广播给 app 变化
     */
    public void notifyDesktop() {
        LogUtils.log("发送广播给桌面管理");
        Intent intent = new Intent("zltd.intent.action.APP_CHANGED");
        intent.putExtra("flag", true);
        App.getInstance().sendBroadcast(intent);
    }

    public void clear() {
        // Clearing stores an empty JSON array rather than removing the value, so getApps then
        // returns an empty list.
        List<String> list = new ArrayList<>(1);
        String text = JsonUtils.toJson(list);
        Constants.setAppList(text);
        notifyDesktop();
    }

    /**
     * 拆解出 app 列表
     *
     * @return app 列表
     */
    public List<String> getApps() {
        String text = Constants.getAppList();
        List<String> apps = JsonUtils.fromJsonToList(text, String.class);
        // A missing or unparsable stored value becomes a new empty list, so callers never receive
        // null.
        if (apps == null) {
            apps = new ArrayList<>(6);
        }
        return apps;
    }

    /**
     * 更新应用程序列表
     *
     * @param apps 包名列表
     */
    public void updateApps(List<String> apps) {
        Constants.setAppList(JsonUtils.toJson(apps));
        notifyDesktop();
    }

    /**
     * 添加应用程序
     *
     * @param pkgName 包名
     */
    public void addApp(String pkgName) {
        List<String> apps = new ArrayList<>(1);
        apps.add(pkgName);
        addApps(apps);
    }

    /**
     * 添加应用程序
     *
     * @param apps 包名列表
     */
    public void addApps(List<String> apps) {
        // Appends without de-duplication: adding "a" to ["a"] stores ["a","a"].
        List<String> pkgList = getApps();
        if (pkgList != null) {
            pkgList.addAll(apps);
        }
        Constants.setAppList(JsonUtils.toJson(pkgList));
        notifyDesktop();
    }

    /**
     * 移除应用程序
     *
     * @param apps 包名列表
     */
    public void removeApps(List<String> apps) {
        // This reads the stored value directly rather than through getApps, so a value that does
        // not parse leaves pkgList null, and that null is what gets serialized. removeAll drops
        // every occurrence: removing ["a"] from ["a","b","a"] leaves ["b"].
        List<String> pkgList = JsonUtils.fromJsonToList(Constants.getAppList(), String.class);
        if (pkgList != null) {
            pkgList.removeAll(apps);
        }
        Constants.setAppList(JsonUtils.toJson(pkgList));
        notifyDesktop();
    }

    public boolean startDesktopApp() {
        boolean success = false;
        Context mContext = App.getInstance();
        PackageManager mPackageManager = mContext.getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and the method then returns false without starting anything.
        Intent mOpenAppsIntent = mPackageManager.getLaunchIntentForPackage("com.elmeno.android.admin");
        if (mOpenAppsIntent != null) {
            mContext.startActivity(mOpenAppsIntent);
            success = true;
        }
        return success;
    }
}
