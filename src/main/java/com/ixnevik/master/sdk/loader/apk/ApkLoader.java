package com.ixnevik.master.sdk.loader.apk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.R;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;
import com.ixnevik.master.sdk.egdown.ApkFileForeman;
import com.ixnevik.master.sdk.egdown.ForemanListener;
import com.ixnevik.master.sdk.loader.LoaderBundle;
import com.ixnevik.master.sdk.loader.LoaderStatus;
import com.ixnevik.master.sdk.module.ApkModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApkLoader {


    // 下载器状态
    private LoaderStatus mStatus = LoaderStatus.WAIT;

    // 包裹
    private LoaderBundle mBundle = new LoaderBundle();

    // 加载的参数
    private ApkLoaderBuilder mBuilder;

    // 上下文
    private Context mContext;

    // 用文件下载引擎实现
    private ApkFileForeman mForeman;

    // 目的端的监听
    private ApkLoaderListener destLoaderListener = new ApkLoaderListener() {
        @Override
        public void onResult(boolean isSuccess, ApkLoader apkLoader) {

        }

        @Override
        public void onCancel(ApkLoader apkLoader) {

        }

        @Override
        public void onReading(ApkLoader apkLoader) {

        }
    };

    // 监听器
    private ApkLoaderListener mLoaderListener = new ApkLoaderListener() {

        @Override
        public void onCancel(ApkLoader apkLoader) {
            mStatus = LoaderStatus.CANCEL;
            destLoaderListener.onCancel(apkLoader);
        }

        @Override
        public void onResult(boolean isSuccess, ApkLoader apkLoader) {
            PushApkEntity pushApkEntity = apkLoader.getBuilder().getPushApkEntity();
            if (isSuccess) {
                mStatus = LoaderStatus.SUCCESS;
                pushApkEntity.setTaskResult("success");
            } else {
                mStatus = LoaderStatus.FAILED;
                pushApkEntity.setTaskResult("failed");
            }
            pushApkEntity.setTaskRemark(mBundle.msg);
            DbManager.getDaoSession().getPushApkEntityDao().update(pushApkEntity);

            // 目的端回调后触发
            destLoaderListener.onResult(isSuccess,apkLoader);
        }

        @Override
        public void onReading(ApkLoader apkLoader) {
            if (mStatus != LoaderStatus.ACTION) {
                return;
            }
            // 目的端回调后触发
            destLoaderListener.onReading(apkLoader);
        }
    };


    public ApkLoader(Context context, ApkLoaderBuilder builder) {
        mContext = context.getApplicationContext();
        mBuilder = builder;

        // url非空校验
        if (StringUtils.isEmpty(builder.getUrl())) {
            throw new NullPointerException("url can not be empty");
        }
    }

    public String getId() {
        return mBuilder.getLoaderId();
    }

    public void cancel() {
        if (mStatus == LoaderStatus.ACTION) {
            mStatus = LoaderStatus.CANCEL;
            if (mForeman != null) {
                mForeman.cancel();
            }
        }
    }

    public void start() {
        if (mStatus != LoaderStatus.WAIT) {
            return;
        }
        mStatus = LoaderStatus.ACTION;
        if (mForeman == null) {
            initForeman();
        }
        mForeman.start();
    }

    /**
     * make sure that reset can be executed
     */
    public boolean reset() {
        if (mStatus == LoaderStatus.ACTION) {
            return false;
        }
        mStatus = LoaderStatus.WAIT;
        mBundle = new LoaderBundle();
        return true;
    }

    public LoaderStatus getStatus() {
        return mStatus;
    }

    public LoaderBundle getBundle() {
        return mBundle;
    }

    public ApkLoaderBuilder getBuilder() {
        return mBuilder;
    }

    public void setListener(ApkLoaderListener listener) {
        if (listener != null) {
            destLoaderListener = listener;
        }
    }

    private void initForeman() {
        File destFile = new File(mBuilder.getDestFilePath());
        String url = mBuilder.getUrl();
        mForeman = new ApkFileForeman(mContext, url, destFile.getAbsolutePath());
        mForeman.setListener(new ForemanListener() {
            @Override
            public void onUpdate(long index, long total, double speed) {
                mBundle.currentSize = index;
                mBundle.totalSize = total;
                mBundle.speed = speed;
                mLoaderListener.onReading(getApkLoader());
            }

            @Override
            public void onFinish(boolean isSuccess, File file, String msg) {
                if (!isSuccess) {
                    mBundle.msg = msg;
                    mLoaderListener.onResult(isSuccess, getApkLoader());
                    return;
                }
                boolean result = install(file);
                if (result) {
                    mLoaderListener.onResult(result, getApkLoader());
                }
            }

            @Override
            public void onCancel() {
                mLoaderListener.onCancel(getApkLoader());
            }

            @Override
            public void onMessage(String msg) {
                mBundle.msg = msg;
                mLoaderListener.onReading(getApkLoader());
            }
        });
    }

    private boolean install(File file) {

        // 文件未下载下来或者不存在
        if (file == null || !file.exists()) {
            mBundle.msg = mContext.getString(R.string.not_exist);
            mLoaderListener.onResult(false, getApkLoader());
            return false;
        }

        // 校验安装包的MD5
        String expectedMd5 = mBuilder.getPushApkEntity().getPushFileMD5();
        if (!StringUtils.isEmpty(expectedMd5) && !expectedMd5.trim().equalsIgnoreCase(md5Hex(file))) {
            mBundle.msg = mContext.getString(R.string.not_valid_installer_file);
            mLoaderListener.onResult(false, getApkLoader());
            return false;
        }

        PackageManager pm = mContext.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);

        // 非有效的安装包
        if (info == null) {
            mBundle.msg = mContext.getString(R.string.not_valid_installer_file);
            mLoaderListener.onResult(false, getApkLoader());
            return false;
        }

        // 如果需要在安装包前先卸载
        if (mBuilder.isReInstall()) {
            ApkModule.uninstall(App.getInstance(), info.packageName);
        } else {
            if (containsHighApp(info.packageName, info.versionCode)) {
                mBundle.msg = mContext.getString(R.string.higher_version);
                ApkModule.uninstall(App.getInstance(), info.packageName);
            }
        }

        // 如果手动取消了安装动作
        if (mStatus == LoaderStatus.CANCEL) {
            mLoaderListener.onCancel(getApkLoader());
            return false;
        }

        // 进入安装动作
        mBundle.msg = mContext.getString(R.string.under_installation);
        mLoaderListener.onReading(getApkLoader());

        // 静默安装
        boolean result = ApkModule.installSilent(file);
        if (!result) {
            onFailed(mContext.getString(R.string.silent_installation_failed));
            return false;
        }

        // 是否安装后启动
        if (mBuilder.getPushApkEntity().getRunAfterInstall()) {
            mContext.startActivity(new Intent(
                    mContext.getPackageManager()
                            .getLaunchIntentForPackage(info.packageName)));
        }

        mBundle.msg = mContext.getString(R.string.install_successfully);
        return true;
    }

    private static String md5Hex(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    private void onFailed(String msg) {
        mBundle.msg = msg;
        mStatus = LoaderStatus.FAILED;
        mLoaderListener.onResult(false, getApkLoader());
    }

    /**
     * 当前应用已安装，并且安装的版本比即将升级的版本高
     */
    private boolean containsHighApp(String packageName, int version) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return packageInfo != null
                && (version < packageInfo.versionCode);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ApkLoader)) {
            return false;
        }

        ApkLoader ctx = (ApkLoader) obj;

        return mBuilder.getLoaderId().equals(ctx.mBuilder.getLoaderId());
    }

    @Override
    public int hashCode() {
        return mBuilder.getLoaderId().hashCode();
    }

    private ApkLoader getApkLoader() {
        return this;
    }
}
