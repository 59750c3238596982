/*
 * Downloads a file and checks its MD5 before reporting success, downloading again when the check
 * fails. The constructor installs the inner mListener on the base Foreman, while the overridden
 * setListener only replaces targetListener. So base callbacks pass through mListener first and are
 * then forwarded to the caller's listener, or to a default one. On a successful finish the file
 * hash is compared with the expected value; a match asks the system to scan the file and reports
 * success.
 */
package com.ixnevik.master.sdk.egdown;

import android.content.Context;

import com.ixnevik.library.core.util.FileUtils;
import com.ixnevik.library.core.util.Md5Util;
import com.ixnevik.master.sdk.log.LogUtils;

import java.io.File;

public class OSFileForeman extends Foreman {
    private ForemanListener targetListener;
    private Context mContext;
    private int mCheckTimes;
    private int mHaveRetry;
    private String mMD5;
    private ForemanListener mListener = new ForemanListener() {
        @Override
        public void onUpdate(long fileSize, long downSize, double speed) {
            targetListener.onUpdate(fileSize, downSize, speed);
        }

        @Override
        public void onFinish(boolean success, File file, String msg) {
            if (!success) {
                targetListener.onFinish(false, null, msg);
            } else {
                targetListener.onMessage("checking file");
                String fileMd5 = Md5Util.getFileMD5(file);

                LogUtils.log("系统升级下载的文件 md5 = " + fileMd5 + ", 服务器推送校验的 md5 = " + mMD5);

                // An empty expected MD5, including one passed as null, skips the check; otherwise
                // the comparison ignores case, and a null file hash counts as a mismatch.
                if (mMD5.isEmpty() || fileMd5 != null && mMD5.toUpperCase().equals(fileMd5.toUpperCase())) {
                    FileUtils.notifySystemToScan(mContext, file.getAbsolutePath());
                    targetListener.onFinish(true, file, "success");
                } else {
                    // With the default mCheckTimes of 2, the first two mismatches restart the
                    // download and the third deletes the file and reports failure.
                    if (mHaveRetry < mCheckTimes) {
                        mHaveRetry++;
                        targetListener.onMessage("");
                        LogUtils.log("升级文件校验MD5失败，重新下载，重试次数 = " + mHaveRetry);
                        deleteAndRestart();
                    } else {
                        if (file.exists()) {
                            file.delete();
                        }
                        targetListener.onFinish(false, null, "the os update file is invalid by md5");
                    }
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


    public OSFileForeman(Context mContext, String url, String filePath, String md5) {
        super(url, filePath);
        targetListener = new ForemanDefaultListener();
        mCheckTimes = 2;
        mHaveRetry = 0;
        this.mContext = mContext;
        this.mMD5 = md5 != null ? md5 : "";
        super.setListener(mListener);
    }

    @Override
    public void setListener(ForemanListener listener) {
        if (listener != null) {
            targetListener = listener;
        } else {
            targetListener = new ForemanDefaultListener();
        }
    }

    /**
     * A value of 0 or below disables retries, so the first mismatch fails at once.
     */
    public void setCheckTimes(int checkTimes) {
        this.mCheckTimes = checkTimes;
    }


}
