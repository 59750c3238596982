/*
 * Extends FTPForeman for OS update files: it checks the finished file's MD5 against an expected
 * value and downloads again on a mismatch. The constructor registers its own listener with the
 * superclass. The overridden setListener only stores the caller's listener as the target that the
 * own listener forwards to, so callers cannot bypass the check. A mismatch deletes and restarts up
 * to mCheckTimes times, then deletes the file and reports failure. A match, or a blank expected
 * hash, triggers a media scan before success is reported.
 */
package com.ixnevik.master.sdk.egdown.ftp;

import android.content.Context;

import com.ixnevik.library.core.util.FileUtils;
import com.ixnevik.library.core.util.Md5Util;
import com.ixnevik.master.sdk.egdown.ForemanDefaultListener;
import com.ixnevik.master.sdk.egdown.ForemanListener;
import com.ixnevik.master.sdk.log.LogUtils;

import java.io.File;

/**
 * 该类用于OS系统升级下载，系统升级下载专用，带有md5校验下载完整性的功能
 */
public class OSFTPFileForeman extends FTPForeman {

    private Context mContext;
    /**
     * Starts as a ForemanDefaultListener, so forwarding has a target even if setListener is never
     * called.
     */
    private ForemanListener targetListener = new ForemanDefaultListener();

    /**
     * With the default of 2, a file whose hash keeps mismatching is downloaded 3 times in all
     * before failing.
     */
    private int mCheckTimes = 2;//校验次数，当MD5校验失败的时候，重新下载并校验的次数
    private int mHaveRetry = 0;//当前重试次数
    private String mMD5 = "";

    private boolean mCheckMD5 = false;

    /**
     * 系统文件下载构造函数
     */
    public OSFTPFileForeman(Context context, FTPRequest ftpRequest, String url, String filePath, String md5) {
        super(ftpRequest, url, filePath);
        this.mContext = context;
        this.mMD5 = md5 != null ? md5 : "";
        // A null or blank md5 turns checking off, so every successful download is accepted.
        this.mCheckMD5 = !this.mMD5.trim().isEmpty();
        // mListener is already assigned here, because field initializers run after super() and
        // before this line whatever their textual order. super is used because the override of
        // setListener sets only the target.
        super.setListener(mListener);
    }

    /**
     * 下载监听器，监听下载情况
     */
    private ForemanListener mListener = new ForemanListener() {
        @Override
        public void onUpdate(long currentAlreadyLen, long totalLen, double speed) {
            targetListener.onUpdate(currentAlreadyLen, totalLen, speed);
        }

        @Override
        public void onFinish(boolean success, File file, String error) {
            if (!success) {
                targetListener.onFinish(false, null, error);
                return;
            }
            targetListener.onMessage("checking file");
            // Hashed even when checking is off, where the value is used only in the log line.
            String fileMd5 = Md5Util.getFileMD5(file);
            LogUtils.log("系统升级下载的文件 md5 = " + fileMd5 + ", 服务器推送校验的 md5 = " + mMD5);
            if (mCheckMD5) {
                // Compared case-insensitively by upper-casing both values; a null file hash counts
                // as a mismatch.
                if (fileMd5 == null || !mMD5.toUpperCase().equals(fileMd5.toUpperCase())) {
                    if (mHaveRetry < mCheckTimes) {
                        mHaveRetry++;
                        targetListener.onMessage("");
                        LogUtils.log("升级文件校验MD5失败，重新下载，重试次数 = " + mHaveRetry);
                        // The retry path reports no finish to the target; the restarted download's
                        // next onFinish decides again.
                        deleteAndRestart();
                    } else {
                        if (file.exists()) {
                            file.delete();
                        }
                        targetListener.onFinish(false, null, "the os update file is invalid by md5");
                    }
                    return;
                }
            }
            // Reached only when checking is off or the hash matched.
            FileUtils.notifySystemToScan(mContext, file.getAbsolutePath());
            targetListener.onFinish(true, file, "success");
        }

        @Override
        public void onCancel() {
            targetListener.onCancel();
        }

        @Override
        public void onMessage(String str) {
            targetListener.onMessage(str);
        }
    };

    /**
     * 设置监听器
     */
    @Override
    public void setListener(ForemanListener targetListener) {
        // A null listener falls back to a fresh default, so forwarding never dereferences null.
        if (targetListener != null) {
            this.targetListener = targetListener;
        } else {
            this.targetListener = new ForemanDefaultListener();
        }
    }

    /**
     * 设置MD5校验失败后重新下载的次数
     *
     * @param times 校验次数
     */
    public void setCheckTimes(int times) {
        // Zero means the first mismatch fails at once with no redownload.
        mCheckTimes = times;
    }
}
