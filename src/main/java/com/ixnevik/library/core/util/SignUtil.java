package com.ixnevik.library.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * APK签名
 */
public class SignUtil {
    /**
     * APK签名的MD5，十六进制无分隔符；读取失败返回null
     */
    public static String getApkSignatureMD5(Context context, String apkPath) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return Md5Util.hex(digest.digest(info.signatures[0].toByteArray()));
        } catch (Exception e) {
            return null;
        }
    }
}
