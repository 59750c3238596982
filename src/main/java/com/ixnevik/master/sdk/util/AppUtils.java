package com.ixnevik.master.sdk.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.ixnevik.library.core.os.DeviceOperator;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.data.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    public static List<AppInfo> getInstalledUserAppsInNdevor() {
        PackageManager pm = App.getInstance().getPackageManager();
        List<PackageInfo> pkgList = pm.getInstalledPackages(0);
        List<AppInfo> items = new ArrayList<>();
        for (PackageInfo pkgInfo : pkgList) {
            // Keeps packages without FLAG_SYSTEM. Updated system apps still carry that flag, so
            // they are left out.
            if (0 >= (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM))
                items.add(convert(pkgInfo, pm));
        }

        // Removes this app, the admin package and every com.android* package in place.
        return filterApps(items);
    }

    public static List<String> getInstalledUserAppsInNdevor2Ids(){
        List<AppInfo> apps = getInstalledUserAppsInNdevor();
        List<String> ids = new ArrayList<>(apps.size());
        for(AppInfo info:apps){
            ids.add(info.getApplicationId());
        }

        return ids;
    }

    /**
     * Returns null rather than an empty list when no whitelist is set. Every whitelisted id yields
     * one entry, installed or not. An id that is not installed keeps the id as its name and gets
     * no version code.
     */
    public static List<AppInfo> getNeedUploadWhiteList() {
        String whites = DeviceOperator.getAppWhiteList();
        if (StringUtils.isEmpty(whites)) return null;

        String[] arr_whites = whites.split(",");
        if (arr_whites.length <= 0) return null;

        List<AppInfo> apps = getInstalledUserAppsInNdevor();

        List<AppInfo> list = new ArrayList<>(6);

        AppInfo tmpAppInfo;
        for (String id : arr_whites) {
            tmpAppInfo = new AppInfo();
            tmpAppInfo.setApplicationId(id);
            tmpAppInfo.setApplicationName(id);
            for (AppInfo appInfo2 : apps) {
                // The first match wins. A duplicate id in the whitelist gives a duplicate entry.
                if (appInfo2.getApplicationId().equals(id)) {
                    tmpAppInfo.setVersionCode(appInfo2.getVersionCode());
                    tmpAppInfo.setApplicationName(appInfo2.getApplicationName());
                    break;
                }
            }
            list.add(tmpAppInfo);
        }

        return list;
    }

    public static String getCurrentProcessName(Context context) {
        // From API 28 the framework returns the name directly. Older releases scan the running
        // processes instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            return Application.getProcessName();
        }

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Falls back to the package name when no running process matches this pid.
        return context.getPackageName();
    }

    public static List<AppInfo> getApps() {
        Context context = App.getInstance();
        List<AppInfo> list = new ArrayList<>();

        PackageManager pm = context.getPackageManager();

        // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data.
        List<PackageInfo> aPackages = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (int row = 0; row < aPackages.size(); row++) {
            PackageInfo p = aPackages.get(row);
            if (p.versionName == null) {//skip packages without a version name
                continue;
            }
            if (context.getPackageManager().getLaunchIntentForPackage(p.packageName) == null) {//remove background apps
                continue;
            }

            AppInfo info = new AppInfo();

            info.setApplicationName(findAppByPackageName(p, pm));

            info.setApplicationId(p.packageName == null ? "" : p.packageName);

            // Example: versionName "2.1" and versionCode 15 give "2.1.15".
            info.setVersionCode(p.versionName + "." + p.versionCode);

            list.add(info);
        }

        return list;
    }

    private static AppInfo convert(PackageInfo pkg, PackageManager pm) {
        AppInfo appInfo = new AppInfo();
        appInfo.setApplicationName(findAppByPackageName(pkg, pm));
        appInfo.setApplicationId(pkg.packageName);
        appInfo.setVersion(pkg);
        return appInfo;
    }

    /**
     * Prefers the label of the first launcher activity, which can differ from the application
     * label. The query uses the app's own manager; pm only loads the labels.
     */
    public static String findAppByPackageName(PackageInfo pkgInfo, PackageManager pm) {

        PackageManager mPm = App.getInstance().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkgInfo.packageName);
        List<ResolveInfo> list = mPm.queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {
            ResolveInfo rinfo = list.get(0);
            return rinfo.activityInfo.loadLabel(pm).toString();
        }
        return pkgInfo.applicationInfo.loadLabel(pm).toString();
    }

    private static List<AppInfo> filterApps(List<AppInfo> list) {
        AppInfo info;
        // Walks backwards so that removing an item does not shift the ones still to be visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            info = list.get(i);
            //过滤当前程序
            if (info.getApplicationId().equals("com.ixnevik.master"))
                list.remove(i);
                //指定过滤的程序包
            else if (info.getApplicationId().equals("com.elmeno.android.admin"))
                list.remove(i);
                //过滤系统以com.android开头的程序包
            else if (info.getApplicationId().startsWith("com.android"))
                list.remove(i);
        }
        return list;
    }

    /*** 重启整个APP ***/
    public static void restartMyself() {
        Context context = App.getInstance();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC,
                System.currentTimeMillis() + 2000,
                restartIntent); // 2秒钟后重启应用
        System.exit(0);
    }
}
