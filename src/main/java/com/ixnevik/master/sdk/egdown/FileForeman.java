/*
 * Downloads a file through Foreman and can verify its MD5 against a value the caller supplies. The
 * constructor registers mListener with Foreman, so it receives every Foreman event. It passes
 * progress, messages and cancel through to targetListener, and on success it compares the file's
 * hash before reporting. A mismatch deletes the files and restarts the download up to mCheckTimes
 * times; after that the file is deleted and a failure is reported.
 */
package com.ixnevik.master.sdk.egdown;

import android.content.Context;

import com.ixnevik.library.core.util.FileUtils;
import com.ixnevik.library.core.util.Md5Util;
import com.ixnevik.library.core.util.StringUtils;

import java.io.File;

public class FileForeman extends Foreman {

    /**
     * Field initializers run after super(), so mListener is non-null when it is registered here.
     */
    public FileForeman(Context context, String serverUrl, String savePath) {
        super(serverUrl, savePath);
        mContext = context;
        super.setListener(mListener);
    }

    private Context mContext;

    /**
     * Counts check-driven restarts; this class never resets it, so the limit holds across the
     * object's life.
     */
    private int mHaveRetry = 0;

    private int mCheckTimes = 2;


    private ForemanListener targetListener = new ForemanDefaultListener();

    /**
     * A null listener is ignored and the current target is kept.
     */
    @Override
    public void setListener(ForemanListener listener) {
        if (listener != null) {
            this.targetListener = listener;
        }
    }

    private String serverFileMD5;
    private boolean checkMD5;

    /**
     * Verification runs only when check is true and md5 is non-empty. Set this before start so the
     * success callback sees the value.
     */
    public void setServerFileMD5(String md5, boolean check) {
        this.serverFileMD5 = md5;
        this.checkMD5 = check;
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
                boolean needCheck = checkMD5 && !StringUtils.isEmpty(serverFileMD5);
                if (needCheck) {
                    targetListener.onMessage("checking file");
                    String fileMd5 = Md5Util.getFileMD5(file);
                    // Any result other than a match by StringUtils.equalsAndNotEmpty counts as a
                    // failed check.
                    if (!StringUtils.equalsAndNotEmpty(fileMd5, serverFileMD5)) {
                        if (mHaveRetry < mCheckTimes) {
                            mHaveRetry++;
                            targetListener.onMessage("");
                            deleteAndRestart();
                        } else {
                            // 服务端校验文件未通过
                            if (file.exists()) {
                                file.delete();
                            }
                            targetListener.onFinish(false, null, "the file is not as same as file on server");
                        }
                        // Returning here keeps a failed check from falling through to the success
                        // path below.
                        return;
                    }

                }
                // Reached when the hash matched or when no check was requested.
                FileUtils.notifySystemToScan(mContext, file.getAbsolutePath());
                targetListener.onFinish(true, file, "success");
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
