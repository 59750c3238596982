/*
 * OSUpdater downloads a system update package over FTP or HTTP, as chosen by
 * Constants.getFtpOta(), then unzips it on a worker thread and passes the update.zip it finds to
 * SystemUtils.updateSystem. downLoad() runs one of two parallel paths; each checks in order for an
 * unfinished task, the cached update info, the update params, the unzip flag and an optional start
 * time, and only then builds a foreman and starts it. The foreman callbacks store progress in the
 * public fields and refresh the notification and the progress-dialog broadcast. They also forward
 * events through mDownListener, which re-posts them to the registered listener on the main thread;
 * on finish or cancel, clearCache() drops the foremen and zeroes the counters.
 */
package com.ixnevik.master.sdk.update;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixnevik.library.core.util.FileUtils;
import com.ixnevik.library.core.util.ThrowableUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.api.NdevorUpdateApiProxy;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.egdown.ForemanDefaultListener;
import com.ixnevik.master.sdk.egdown.OSFileForeman;
import com.ixnevik.master.sdk.egdown.ftp.FTPRequest;
import com.ixnevik.master.sdk.egdown.ftp.FTPUtil;
import com.ixnevik.master.sdk.egdown.ftp.OSFTPFileForeman;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.task.profile.ProStatus;
import com.ixnevik.master.sdk.update.api.OSUpdateParams;
import com.ixnevik.master.sdk.update.api.OSUpdateResponseVO;
import com.ixnevik.master.sdk.util.NotificationUtils;
import com.ixnevik.master.sdk.util.SystemUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * OSUpdater 类描述：系统更新器
 */
public class OSUpdater {

    /**
     * mStatus holds one of these values: it is set to START when a download starts and on every
     * progress callback, to SUCCESS or FAILED in onFinish, and to CANCEL by cancel() or a
     * foreman's onCancel; INIT is only the starting value.
     */
    public interface STATUS {
        int INIT = 0;
        int START = 1;
        int CANCEL = 2;
        int SUCCESS = 3;
        int FAILED = 4;

    }

    /**
     * This Handler is bound to the main looper, so each forwarded listener call runs on the UI
     * thread whichever thread the foreman reports from.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    private NdevorUpdateApiProxy mNdevorUpdateApi = new NdevorUpdateApiProxy();
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built object to other threads.
     */
    private static volatile OSUpdater instance;

    /**
     * Only one external listener is held at a time; it is the final target of the events that
     * mDownListener forwards.
     */
    private Updater.DownListener destDownListener;
    private OSFileForeman mOSFileForeman;
    private OSFTPFileForeman mOSFTPFileForeman;

    /**
     * These hold the last reported progress; a repeated downLoad() call replays them while a task
     * is running, and clearCache() resets them to zero.
     */
    public long mCurrentSize, mTotalSize;
    public double mSpeed;

    private OSUpdateResponseVO mUpdateResponse;
    private FtpSysBean mFtpSysBean;
    private int mStatus = STATUS.INIT;


    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static OSUpdater getInstance() {
        if (instance == null) {
            synchronized (OSUpdater.class) {
                if (instance == null) {
                    instance = new OSUpdater();
                }
            }
        }
        return instance;
    }

    /**
     * 下载监听
     */
    private Updater.DownListener mDownListener = new Updater.DownListener() {
        // Each callback posts to mHandler only when a listener is set, so nothing is queued while
        // no one listens.
        @Override
        public void onUpdate(long current, long total, double speed) {
            if (null != destDownListener) {
                mHandler.post(() -> {
                    // The field is read again inside the posted task, so a listener removed
                    // between post and run is not called.
                    Updater.DownListener listener = destDownListener;
                    if (listener != null) {
                        listener.onUpdate(current, total, speed);
                    }
                });
            }
        }

        @Override
        public void onFinish(boolean isSuccess, File file,
                             String error) {
            if (null != destDownListener) {
                mHandler.post(() -> {
                    Updater.DownListener listener = destDownListener;
                    if (listener != null) {
                        listener.onFinish(isSuccess, file, error);
                    }
                });
            }
        }

        @Override
        public void onCancel() {
            if (null != destDownListener) {
                mHandler.post(() -> {
                    Updater.DownListener listener = destDownListener;
                    if (listener != null) {
                        listener.onCancel();
                    }
                });
            }
        }
    };

    /**
     * Setting a listener replaces any earlier one.
     */
    public void setDownListener(Updater.DownListener downListener) {
        this.destDownListener = downListener;
    }

    /**
     * The check compares by reference, so removing a stale listener cannot clear a newer one set
     * in the meantime.
     */
    public void removeDownListener(Updater.DownListener downListener) {
        if (this.destDownListener == downListener) {
            this.destDownListener = null;
        }
    }

    public OSUpdateResponseVO getUpdateResponse() {
        return mUpdateResponse;
    }

    public FtpSysBean getFtpSysBean() {
        return mFtpSysBean;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * 开始下载系统升级包
     */
    public synchronized void downLoad() {
        LogUtils.log("downLoad()");
        // Both transports go through the same sequence of checks; only the cached data and the
        // foreman type differ.
        if (Constants.getFtpOta()) {
            LogUtils.log("getFtpOta()");
            // ftp
            downFTP();
        } else {
            // http
            LogUtils.log("downHttp()");
            downHttp();
        }
    }

    private void downFTP() {
        // check ready task
        if (null != mOSFTPFileForeman && !mOSFTPFileForeman.isFinish()) {
            // When a task is already running, no second one starts; the last known progress is
            // replayed so that a newly set listener sees the current state at once.
            mDownListener.onUpdate(mCurrentSize, mTotalSize, mSpeed);
            return;
        }
        // check cache
        FtpSysBean updateRes = Constants.getFtpSysBean();
        // Without cached FTP update info there is nothing to fetch, and mStatus stays unchanged.
        if (null == updateRes) {
            return;
        }

        // check updateParams
        OSUpdateParams updateParams = Constants.getOSUpdateParams();
        if (null == updateParams) {
            return;
        }
        //check unzip
        if (isUnZip) {
            // While updateInstall's worker is unzipping, no new download is started.
            LogUtils.log("正在解压升级文件，不开启新任务");
            return;
        }

        // check start-time
        if ("4".equals(updateParams.getType())) {
            // Only type "4" is gated; the start time is parsed as "yyyy-MM-dd HH:mm" in the
            // default time zone.
            String startTimeStr = updateParams.getStartTime();
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long startTime = format.parse(startTimeStr).getTime();
                long current = System.currentTimeMillis();
                // If the start time is still ahead, the time is shown through ProStatus and the
                // call returns, so a later downLoad() call must retry; once the time has passed,
                // the status text is cleared.
                if (current < startTime) {
                    ProStatus.setOSPro("OS Update Start Time: " + startTimeStr);
                    return;
                } else {
                    ProStatus.setOSPro("");
                }
            } catch (ParseException e) {
                // When parsing fails, the gate is skipped and the download starts at once.
                e.printStackTrace();
            }
        }
        this.mFtpSysBean = updateRes;
        // The foreman is built only when none exists; clearCache() and cancel() null it, so the
        // next start builds a fresh one from the current cached bean.
        if (null == mOSFTPFileForeman) {
            initOSFTPFileForeman(updateRes);
        }
        // mStatus becomes START before start(), so getStatus() shows a running task even before
        // the first progress callback.
        mStatus = STATUS.START;
        mOSFTPFileForeman.start();
    }

    private void downHttp() {
        // check ready task
        if (null != mOSFileForeman && !mOSFileForeman.isFinish()) {
            LogUtils.log("mOSFileForeman != null");
            // This is the same replay of current progress as in downFTP.
            mDownListener.onUpdate(mCurrentSize, mTotalSize, mSpeed);
            return;
        }
        // check cache
        OSUpdateResponseVO updateRes = Constants.getOSUpdateResponseVO();
        if (null == updateRes) {
            return;
        }

        // check updateParams
        OSUpdateParams updateParams = Constants.getOSUpdateParams();
        if (null == updateParams) {
            return;
        }
        //check unzip
        if (isUnZip) {
            LogUtils.log("正在解压升级文件，不开启新任务");
            return;
        }

        // check start-time
        if ("4".equals(updateParams.getType())) {
            // This is the same start-time gate as in downFTP: only type "4" waits, and a parse
            // failure lets the download proceed.
            String startTimeStr = updateParams.getStartTime();
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long startTime = format.parse(startTimeStr).getTime();
                long current = System.currentTimeMillis();
                if (current < startTime) {
                    ProStatus.setOSPro("OS Update Start Time: " + startTimeStr);
                    return;
                } else {
                    ProStatus.setOSPro("");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        this.mUpdateResponse = updateRes;
        if (null == mOSFileForeman) {
            initOSFileForeman(updateRes);
        }
        mStatus = STATUS.START;
        LogUtils.log("mOSFileForeman.start()");
        mOSFileForeman.start();
    }

    /**
     * clearCache leaves mStatus, mUpdateResponse and mFtpSysBean as they are, so getStatus() still
     * reports the final outcome after a finish.
     */
    private void clearCache() {
        mOSFileForeman = null;
        mOSFTPFileForeman = null;
        mCurrentSize = 0;
        mTotalSize = 0;
        mSpeed = 0;
    }

    private void initOSFTPFileForeman(FtpSysBean updateRes) {
        LogUtils.log("initOSFTPFileForeman");
        App app = App.getInstance();
        // The FTP request is built from the cached bean, and the local target folder is derived
        // from that same bean.
        FTPRequest ftpRequest = FTPUtil.createRequest(updateRes);
        String fileUrl = updateRes.getFile_url();
        String filePathname = Constants.getOSUpdateFTPFolder(updateRes);
        // Notification id 55555 is shared by both paths; onUpdate advances it, and onFinish and
        // onCancel cancel it.
        NotificationUtils.notification_progress(55555, App.getInstance(), "Downloading " + fileUrl, null);
        mOSFTPFileForeman = new OSFTPFileForeman(app, ftpRequest, fileUrl, filePathname, "");
        mOSFTPFileForeman.setMaxWorkerSize(5);
        mOSFTPFileForeman.setListener(new ForemanDefaultListener() {
            @Override
            public void onUpdate(long currentSize, long totalSize, double speed) {
                mStatus = STATUS.START;
                mCurrentSize = currentSize;
                mTotalSize = totalSize;
                mSpeed = speed;
                mDownListener.onUpdate(currentSize, totalSize, speed);
                sendDialogInfo(currentSize, totalSize);
                // The percentage multiplies before dividing in long arithmetic, so 2,500 of 10,000
                // gives 250,000 / 10,000 = 25.
                int progress = (int) (currentSize * 100 / totalSize);
                NotificationUtils.updateProgress(55555, progress);
            }

            @Override
            public void onFinish(boolean isSuccess, File destFile,
                                 String fileMd5) {
                // The progress dialog is closed whatever the outcome.
                finishDialog();
                if (isSuccess) {
                    mStatus = STATUS.SUCCESS;
                    // updateInstall starts its own thread, so this callback returns at once and
                    // the listener's onFinish is posted right after.
                    updateInstall(destFile);
                } else {
                    mStatus = STATUS.FAILED;
                }
                mDownListener.onFinish(isSuccess, destFile, fileMd5);
                // Clearing runs after the listener is notified, so the next downLoad() builds a
                // new foreman.
                clearCache();
                NotificationUtils.cancel(55555);
            }

            @Override
            public void onCancel() {
                finishDialog();
                mStatus = STATUS.CANCEL;
                // The cancel flag is stored in Constants; updateInstall sets it back to false just
                // before installing.
                Constants.setOSUpdateCancel(true);
                mDownListener.onCancel();
                clearCache();
                NotificationUtils.cancel(55555);
            }
        });
    }

    private void initOSFileForeman(final OSUpdateResponseVO updateRes) {
        LogUtils.log("initOSFileForeman");
        App app = App.getInstance();
        String fileUrl = updateRes.getHttpURL();
        String filePathname = Constants.getOSUpdateFilePath(updateRes);
        // The primary path is probed only when no file exists there yet: a file is created and
        // then deleted; any exception, such as a failed create, switches to getOSUpdateFilePath1.
        try {
            File updateFile = new File(filePathname);
            if (!updateFile.exists()) {
                updateFile.getParentFile().mkdirs();
                updateFile.createNewFile();
                updateFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            filePathname = Constants.getOSUpdateFilePath1(updateRes);
        }
        NotificationUtils.notification_progress(55555, App.getInstance(), "Downloading " + fileUrl, null);
        // For HTTP, the MD5 from the response is handed to the foreman.
        mOSFileForeman = new OSFileForeman(app, fileUrl, filePathname, updateRes.getMd5());
        OSUpdateParams updateParams = Constants.getOSUpdateParams();
        // The check count comes from the update params, or defaults to 1 when no params are
        // cached.
        int checkTimes = null != updateParams ? updateParams.getRetryTimes() : 1;
        mOSFileForeman.setCheckTimes(checkTimes);
        mOSFileForeman.setListener(new ForemanDefaultListener() {
            @Override
            public void onUpdate(long currentSize, long totalSize, double speed) {
                mStatus = STATUS.START;
                mCurrentSize = currentSize;
                mTotalSize = totalSize;
                // This uses the same integer percentage as the FTP path, here kept as a long for
                // logging before it is narrowed for the notification.
                long progress = currentSize * 100 / totalSize;
                LogUtils.log("正在下载固件：" + progress);
                mSpeed = speed;
                mDownListener.onUpdate(currentSize, totalSize, speed);
                sendDialogInfo(currentSize, totalSize);
                NotificationUtils.updateProgress(55555, (int) progress);
            }

            @Override
            public void onFinish(boolean isSuccess, File destFile,
                                 String fileMd5) {
                finishDialog();
                if (isSuccess) {
                    mStatus = STATUS.SUCCESS;
                    updateInstall(destFile);
                } else {
                    mStatus = STATUS.FAILED;
                }
                mDownListener.onFinish(isSuccess, destFile, fileMd5);
                clearCache();
                NotificationUtils.cancel(55555);
            }

            @Override
            public void onCancel() {
                finishDialog();
                mStatus = STATUS.CANCEL;
                Constants.setOSUpdateCancel(true);
                mDownListener.onCancel();
                clearCache();
                NotificationUtils.cancel(55555);
            }
        });
    }

    /**
     * The ratio is divided to 4 decimal places with HALF_UP, multiplied by 100 and truncated: for
     * 1 of 3 that gives 0.3333, then 33.33, then 33; the explicit ComponentName sends the
     * broadcast to that one receiver.
     */
    private void sendDialogInfo(long progress, long total) {
        BigDecimal b1 = new BigDecimal(Double.toString(progress));
        BigDecimal b2 = new BigDecimal(Double.toString(total));
        double percent = b1.divide(b2, 4, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;

        Intent intent = new Intent();
        intent.setAction("elmeno.intent.action.SHOW_PROGRESS_DIALOG");
        ComponentName componentName = new ComponentName("com.ixnevik.master",
                "com.ixnevik.master.entry.receiver.ShowDialogReceiver");
        intent.setComponent(componentName);
        intent.putExtra("set_progress", (int) percent);
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * This uses the same action and receiver as sendDialogInfo, with a "finish" extra instead of a
     * progress value.
     */
    private void finishDialog() {
        Intent intent = new Intent();
        intent.setAction("elmeno.intent.action.SHOW_PROGRESS_DIALOG");
        ComponentName componentName = new ComponentName("com.ixnevik.master",
                "com.ixnevik.master.entry.receiver.ShowDialogReceiver");
        intent.setComponent(componentName);
        intent.putExtra("finish", true);
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // CANCEL is set first, so an unzip already running in updateInstall sees it at its later
        // check and skips the install; the progress counters are not reset here.
        mStatus = STATUS.CANCEL;
        if (null != mOSFileForeman) {
            mOSFileForeman.cancel();
            mOSFileForeman = null;
            mUpdateResponse = null;
        }
        if (null != mOSFTPFileForeman) {
            mOSFTPFileForeman.cancel();
            mOSFTPFileForeman = null;
            mFtpSysBean = null;
        }
    }

    /**
     * The unzip worker sets this flag, and both download paths read it to refuse new tasks during
     * an unzip.
     */
    boolean isUnZip = false;

    /**
     * 更新固件包
     */
    private void updateInstall(final File updateFile) {

        LogUtils.log("updateInstall");


        // The worker locks OSUpdater.class, the same lock getInstance uses, so two installs
        // triggered close together run one after the other.
        new Thread(() -> {
            synchronized (OSUpdater.class) {
                // The package is extracted into an "updateUnZip" folder next to the downloaded
                // file.
                String unzipPath = updateFile.getParentFile().getAbsolutePath() + "/updateUnZip/";
                try {
                    LogUtils.log("正在解压系统升级包");
                    isUnZip = true;
                    FileUtils.unZip(updateFile.getAbsolutePath(), unzipPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The flag is cleared on failure as well, so later downloads are not blocked;
                    // the method then returns without installing.
                    isUnZip = false;
                    LogUtils.log("解压升级文件异常 = " + ThrowableUtils.getTrace(e));
                    return;
                }
                isUnZip = false;
                File fileRoot = new File(unzipPath);
                // The search is recursive, and the first file named update.zip in listFiles order
                // wins; listFiles gives no fixed order.
                List<File> allUnZipfiles = getFiles(fileRoot);
                File updateZip = null;
                for (File file : allUnZipfiles) {
                    if (file.getName().equals("update.zip")) {
                        updateZip = file;
                        break;
                    }
                }
                if (updateZip == null) {
                    LogUtils.log("没有找到update.zip文件");
                    return;
                }
                LogUtils.log("update文件路径 = " + updateZip.getAbsolutePath());
                LogUtils.log("删除升级任务缓存");
                // Cancelling during the unzip does not stop it, but this check then prevents the
                // install.
                if (mStatus == STATUS.CANCEL) {
                    LogUtils.log("任务被取消，不安装升级");
                    return;
                }
                // The cached params and HTTP response are cleared and the cancel flag reset before
                // installing; with no params cached, both download paths return early afterwards.
                Constants.setOSUpdateParams(null);
                Constants.setOSUpdateCancel(false);
                Constants.setOSUpdateResponseVO(null);
                ProStatus.setOSPro("");
                LogUtils.log("开始安装系统升级");
                SystemUtils.updateSystem(App.getInstance(), updateZip);
            }
        }).start();

    }

    //获取文件下所有文件
    private List<File> getFiles(File rootFile) {
        // The walk is depth-first and collects only plain files; listFiles returns null when
        // rootFile is not a readable directory, and an empty list is returned then.
        List<File> fileList = new ArrayList<File>();
        File[] files = rootFile.listFiles();
        if (files == null) {
            return fileList;
        }
        for (File file : files) {
            if (file.isFile()) {
                fileList.add(file);
            } else {
                // Entries that are not plain files are descended into, and their files are
                // appended after the files already collected at this level.
                fileList.addAll(getFiles(file));
            }
        }
        return fileList;
    }

}
