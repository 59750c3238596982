package com.ixnevik.master.sdk.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixnevik.library.core.os.DeviceOperator;
import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.library.core.util.ContextUtils;
import com.ixnevik.library.core.util.SignUtil;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.task.AdminDesktopTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that install and uninstall packages silently, refreshing the admin desktop after
 * each change.
 */
public class ApkModule {

    /**
     * Returns false when the file is null, missing or not a parseable package; otherwise returns
     * the installer result.
     */
    public static boolean installSilent(File droidFile) {
        Context context = ContextUtils.getApp();
        if (droidFile != null && droidFile.exists()) {
            PackageInfo droidInfo = context.getPackageManager().getPackageArchiveInfo(
                    droidFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (droidInfo == null) return false;
            // 是否有白名单
            boolean whiteExist = WhiteModule.isExistInWhite(droidInfo.packageName);
            // The whitelist entry is added only for the install and removed afterwards, so a
            // package that was already listed stays listed.
            if (!whiteExist) {
                WhiteModule.addWhiteAppId(droidInfo.packageName);
            }
            LogUtils.log("静默安装包名 = " + droidInfo.packageName);
            // Installing over our own package ends this process, so the relaunch alarm must be set
            // before the install call.
            if (context.getPackageName().equals(droidInfo.packageName)) {
                LogUtils.log("静默安装自己,更新操作");
                // 更新自己，定时重新拉起界面
                AutoStartAdapter.delayStart();
            }
            String signature = SignUtil.getApkSignatureMD5(context, droidFile.getAbsolutePath());
            LogUtils.log("应用签名 = " + signature);
            if (!StringUtils.isEmpty(signature)) {
                // Groups the digest into colon-separated pairs, e.g. "ab12cd" becomes "AB:12:CD".
                signature = StringUtils.groupByCharSize(signature, 2, ":").toUpperCase();
                DeviceOperator.addWhiteListApkSignature(droidInfo.packageName, signature, droidInfo.packageName);
            }
            boolean result = ApkUtils.installSilent(context, droidFile);
            if (!whiteExist) {
                WhiteModule.removeWhiteAppId(droidInfo.packageName);
            }
            AdminDesktopTask.getInstance().notifyDesktop();
            return result;
        }
        return false;
    }

    // 返回值表示全部卸载是否成功
    public static boolean uninstall(Context context, List<String> packagesList) {
        boolean result = true;

        for (String packageName : packagesList) {
            if ("com.ixnevik.master".equals(packageName)) {
                continue;
            }
            // The non-short-circuit & still attempts every package after a failure; an empty list
            // returns true.
            result = result & ApkUtils.uninstallSilent(context, packageName);
            AdminDesktopTask.getInstance().notifyDesktop();
        }
        return result;
    }

    public static boolean uninstall(Context context, String packageName) {
        List<String> packagesList = new ArrayList<>(2);
        packagesList.add(packageName);

        return uninstall(context, packagesList);
    }
}
