/*
 * Downloads a file through Foreman and then checks that Android's PackageManager can parse it as
 * an APK. The constructor installs mListener as Foreman's listener, so every Foreman event reaches
 * it first. It passes progress, messages and cancel through to the caller's targetListener
 * unchanged, and it intercepts success to run the check. A failed parse triggers deleteAndRestart
 * up to mCheckTimes times; after that the file is deleted and a failure is reported.
 */
package com.ixnevik.master.sdk.egdown;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixnevik.library.core.util.FileUtils;

import java.io.File;

public class ApkFileForeman extends Foreman {

    /**
     * Instance field initializers run after super(), so mListener is already built when it is
     * passed to Foreman here.
     */
    public ApkFileForeman(Context context, String serverUrl, String savePath) {
        super(serverUrl, savePath);
        mContext = context;
        super.setListener(mListener);
    }

    private Context mContext;

    /**
     * Counts restarts caused by failed checks. Nothing here resets it, so it limits check-driven
     * restarts over the object's whole life.
     */
    private int mHaveRetry = 0;

    private int mCheckTimes = 2;


    private ForemanListener targetListener = new ForemanDefaultListener();

    /**
     * Overrides Foreman's version so the caller's listener becomes this wrapper's target instead
     * of replacing mListener. Passing null restores the no-op default.
     */
    @Override
    public void setListener(ForemanListener listener) {
        if (listener != null) {
            this.targetListener = listener;
        } else {
            this.targetListener = new ForemanDefaultListener();
        }
    }

    public void setCheckTimes(int num) {
        this.mCheckTimes = num;
    }

    private ForemanListener mListener = new ForemanListener() {
        @Override
        public void onUpdate(long currentSize, long totalSize, double speed) {
            targetListener.onUpdate(currentSize, totalSize, speed);
        }

        @Override
        public void onFinish(boolean success, File file, String error) {
            if (!success) {
                targetListener.onFinish(false, null, error);
            } else {
                targetListener.onMessage("checking file");

                // A null result means the downloaded archive could not be parsed as a package.
                PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if (packageInfo == null) {
                    if (mHaveRetry < mCheckTimes) {
                        mHaveRetry++;
                        // The empty message clears the "checking file" text before the download
                        // starts again.
                        targetListener.onMessage("");
                        deleteAndRestart();
                    } else {
                        // 校验文件未通过
                        if (file.exists()) {
                            file.delete();
                        }
                        targetListener.onFinish(false, null, "the file is corrupted or is an invalid .apk file");
                    }
                } else {
                    // Reached only when the archive parsed, so the file is kept and reported as
                    // the result.
                    FileUtils.notifySystemToScan(mContext, file.getAbsolutePath());
                    targetListener.onFinish(true, file, "success");
                }
            }

        }

        @Override
        public void onCancel() {
            targetListener.onCancel();
        }

        @Override
        public void onMessage(String msg) {
            targetListener.onMessage(msg);
        }
    };
}
