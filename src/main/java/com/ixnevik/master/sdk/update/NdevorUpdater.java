/*
 * Singleton that checks for a newer app version and downloads it through one ApkFileForeman at a
 * time. It caches progress figures, so a repeated download request just replays the latest
 * progress. Download callbacks update mStatus and the cached sizes, then pass through
 * mDownListener, which forwards to whichever external Updater.DownListener is set. When a finished
 * download belongs to a force-update bean, the APK is installed silently on a background thread.
 * clearCache after finish or cancel releases the foreman, so the next downLoad builds a new one.
 */
package com.ixnevik.master.sdk.update;

import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.api.NdevorUpdateApiProxy;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.egdown.ApkFileForeman;
import com.ixnevik.master.sdk.egdown.ForemanDefaultListener;
import com.ixnevik.master.sdk.module.ApkModule;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * App升级
 *
 */
public class NdevorUpdater {

    private NdevorUpdateApiProxy mNdevorUpdateApi;
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile NdevorUpdater instance;

    private ApkFileForeman mApkFileForeman;
    /**
     * Holds the last progress reported; downLoad replays it while a download is running, and
     * clearCache resets it to zero.
     */
    public long mCurrentSize, mTotalSize;
    public double mSpeed;
    private Updater.DownListener destDownListener;
    private UpdateBean mUpdateBean;
    private int mStatus = STATUS.INIT;

    public NdevorUpdater() {
        mNdevorUpdateApi = new NdevorUpdateApiProxy();
    }

    public static NdevorUpdater getInstance() {
        if (instance == null) {
            synchronized (NdevorUpdater.class) {
                if (instance == null) {
                    instance = new NdevorUpdater();
                }
            }
        }
        return instance;
    }

    public void setDownListener(Updater.DownListener l) {
        this.destDownListener = l;

    }

    /**
     * Clears the listener only if l is the one currently set, so an earlier caller cannot detach a
     * listener set after it.
     */
    public void removeDownListener(Updater.DownListener l) {
        if (destDownListener == l) {
            destDownListener = null;
        }
    }

    public UpdateBean getUpdateBean() {
        return mUpdateBean;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * 检测版本更新.
     */
    public Observable<UpdateBean> checkUpdate() {
        // The version code is written to Constants only when hasUpdate is true; the bean is passed
        // downstream unchanged either way.
        return mNdevorUpdateApi.checkUpdate().doOnNext(new Consumer<UpdateBean>() {
            @Override public void accept(UpdateBean bean) throws Exception {
                if (bean.isHasUpdate()) {
                    // 赋值检测到的最新版本
                    Constants.setUpdateVersionCode(bean.getVersionCode());
                }
            }
        });
    }

    /**
     * Restarts the last bean given to downLoad, or replays progress if that download is still
     * running. It does nothing once no bean is stored, for example after cancel has set it to
     * null.
     */
    public void checkHeartBeet() {
        // 开始下载
        downLoad(mUpdateBean);
    }

    /**
     * A null bean is ignored. While a foreman is running, the listener only gets the cached
     * progress and the stored bean is kept. Otherwise the bean is stored, a foreman is created if
     * none exists, and it is started.
     */
    public void downLoad(UpdateBean bean) {
        if (bean == null) {
            return;
        }
        // 如果在更新中，直接返回进度
        if (mApkFileForeman != null && !mApkFileForeman.isFinish()) {
            // 更新进度
            mDownListener.onUpdate(mCurrentSize, mTotalSize, mSpeed);
            return;
        }

        mUpdateBean = bean;

        if (mApkFileForeman == null) {
            initApkFileForeman(bean);
        }

        mStatus = STATUS.START;
        mApkFileForeman.start();
    }

    //清空缓存数据
    private void clearCache() {
        mApkFileForeman = null;
        mCurrentSize = 0;
        mTotalSize = 0;
        mSpeed = 0;
    }

    private void initApkFileForeman(UpdateBean bean) {
        App application = App.getInstance();
        String fileUrl = bean.getFileUrl();
        String dest = Constants.getUpdateFilePath(bean);
        mApkFileForeman = new ApkFileForeman(application, fileUrl, dest);

        //设置进行重试三次
        mApkFileForeman.setCheckTimes(3);
        mApkFileForeman.setListener(new ForemanDefaultListener() {
            @Override public void onUpdate(long currentSize, long totalSize, double speed) {
                mStatus = STATUS.START;
                mCurrentSize = currentSize;
                mTotalSize = totalSize;
                mSpeed = speed;
                mDownListener.onUpdate(currentSize, totalSize, speed);
            }

            @Override public void onFinish(boolean success, File file, String msg) {
                if (success) {
                    mStatus = STATUS.SUCCESS;
                    // 强制更新
                    if (mUpdateBean.isForceUpdate()) {
                        // Force-update packages begin installing before the listener hears of
                        // success; other packages are left to the listener.
                        forceInstall(file);
                    }
                } else {
                    mStatus = STATUS.FAILED;
                }
                mDownListener.onFinish(success, file, msg);
                // clearCache runs after the listener is notified, so listener code still sees the
                // cached sizes during onFinish.
                clearCache();
            }

            @Override public void onCancel() {
                mStatus = STATUS.CANCEL;
                mDownListener.onCancel();
                clearCache();
            }
        });
    }

    /**
     * Does nothing when no foreman exists. Otherwise it cancels the foreman and drops the bean, so
     * checkHeartBeet has nothing left to resume. mStatus becomes CANCEL only when the foreman's
     * onCancel fires.
     */
    public void cancel() {
        if (mApkFileForeman != null) {
            mApkFileForeman.cancel();
            mUpdateBean = null;
        }
    }

    // 安装
    private void forceInstall(final File file) {
        //开启子线程下载完升级
        new Thread(() -> {
            // Locking on the class object lets only one silent install run at a time; getInstance
            // uses the same monitor when it creates the instance.
            synchronized (NdevorUpdater.class) {
                //静默安装
                ApkModule.installSilent(file);
            }
        }).start();
    }

    /**
     * Forwards each callback to destDownListener only when one is set, so downloads keep running
     * with no external listener.
     */
    private Updater.DownListener mDownListener = new Updater.DownListener() {
        @Override public void onUpdate(long currentSize, long totalSize, double speed) {
            if (destDownListener != null) {
                destDownListener.onUpdate(currentSize, totalSize, speed);
            }
        }

        @Override public void onFinish(boolean success, File file, String msg) {
            if (destDownListener != null) {
                destDownListener.onFinish(success, file, msg);
            }
        }

        @Override public void onCancel() {
            if (destDownListener != null) {
                destDownListener.onCancel();
            }
        }
    };

    public interface STATUS {
        int INIT = 0;
        int START = 1;
        int CANCEL = 2;
        int SUCCESS = 3;
        int FAILED = 4;
    }
}
