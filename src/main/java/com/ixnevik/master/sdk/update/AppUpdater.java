/*
 * Singleton that checks a remote update endpoint through Retrofit and downloads an APK through
 * ApkFileForeman. Every outcome is relayed to one caller-set Listener on the main thread.
 * checkUpdate and update both report through the inner mListener, which posts each callback to
 * mHandler under mObjectLock, so setListener can swap or clear the target at any time. mStatus is
 * written by the download callbacks and by cancel. update reuses an existing ApkFileForeman until
 * it finishes or is cancelled; after that the next call builds a fresh one.
 */
package com.ixnevik.master.sdk.update;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.dto.NdevorCode;
import com.ixnevik.master.sdk.egdown.ApkFileForeman;
import com.ixnevik.master.sdk.egdown.ForemanListener;
import com.ixnevik.master.sdk.update.api.MasterUpdateApi;
import com.ixnevik.master.sdk.update.api.UpdateResponseVO;
import com.ixnevik.master.sdk.util.DeviceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AppUpdater {

    /**
     * Created eagerly at class load with the App instance, so App.getInstance() must already
     * return the application the first time this class is touched.
     */
    private static AppUpdater appUpdater = new AppUpdater(App.getInstance());
    private ApkFileForeman mApkFileForeman;
    private Context mContext;
    private Retrofit mRetrofit;
    private Listener targetListener;
    /**
     * Holds one of the STATUS constants; it starts at the default 0, which equals
     * STATUS.CANCELING, until a download event or cancel writes it.
     */
    private int mStatus;
    /**
     * Main-looper handler, so target listener methods always run on the UI thread whichever thread
     * produced the event.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //对象锁，保证app任务线程安全
    private final Object mObjectLock = new Object();

    private AppUpdater(Context context) {
        this.mContext = context;
    }

    /**
     * Each method checks targetListener under the lock and then posts. The posted runnable reads
     * targetListener again, so a listener cleared between posting and running is never called.
     */
    private Listener mListener = new Listener() {

        @Override public void onFindNew(UpdateResponseVO responseVO) {
            synchronized (mObjectLock) {
                if (targetListener != null) {
                    mHandler.post(() -> {
                        Listener listener = targetListener;
                        if (listener != null) {
                            listener.onFindNew(responseVO);
                        }
                    });
                }
            }
        }

        @Override public void onUpdate(long currentSize, long totalSize, double speed) {
            synchronized (mObjectLock) {
                if (targetListener != null) {
                    mHandler.post(() -> {
                        Listener listener = targetListener;
                        if (listener != null) {
                            listener.onUpdate(currentSize, totalSize, speed);
                        }
                    });
                }
            }
        }

        @Override public void onMessage(String msg) {
            synchronized (mObjectLock) {
                if (targetListener != null) {
                    mHandler.post(() -> {
                        Listener listener = targetListener;
                        if (listener != null) {
                            listener.onMessage(msg);
                        }
                    });
                }
            }
        }

        @Override public void onDownLoadSuccess(File file) {
            synchronized (mObjectLock) {
                if (targetListener != null) {
                    mHandler.post(() -> {
                        Listener listener = targetListener;
                        if (listener != null) {
                            listener.onDownLoadSuccess(file);
                        }
                    });
                }
            }
        }

        @Override public void onFailed(String msg) {
            synchronized (mObjectLock) {
                if (targetListener != null) {
                    mHandler.post(() -> {
                        Listener listener = targetListener;
                        if (listener != null) {
                            listener.onFailed(msg);
                        }
                    });
                }
            }
        }

        @Override public void onCancel() {
            synchronized (mObjectLock) {
                if (targetListener != null) {
                    mHandler.post(() -> {
                        Listener listener = targetListener;
                        if (listener != null) {
                            listener.onCancel();
                        }
                    });
                }
            }
        }
    };

    public static AppUpdater getInstance() {
        return appUpdater;
    }

    /**
     * Builds six query parameters describing this app and device and sends them with
     * applicationCode to MasterUpdateApi.check on the IO scheduler. The result is delivered on the
     * main thread.
     */
    public void checkUpdate(String applicationCode) {
        // Capacity 6 matches the six parameters put below.
        Map<String, String> params = new HashMap<>(6);
        params.put("packageName", mContext.getPackageName());
        params.put("avCode", ApkUtils.getAppVersionCode(mContext) + "");
        params.put("avNum", ApkUtils.getAppVersionName(mContext));
        params.put("imei", DeviceUtils.getIMEI1());
        params.put("sn", DeviceUtils.getSN());
        params.put("device_model", Build.MODEL);
        getRetrofit().create(MasterUpdateApi.class)
                     .check(applicationCode, params)
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new BaseObserver<UpdateResponseVO>() {
                         @Override public void onNext(UpdateResponseVO responseVO) {
                             // A response with isSuccess false is reported as onFailed with the
                             // server's message from NdevorCode.serverMessage, and onFindNew is
                             // skipped.
                             if (!responseVO.isSuccess()) {
                                 mListener.onFailed(NdevorCode.serverMessage(responseVO));
                                 return;
                             }
                             mListener.onFindNew(responseVO);
                         }

                         @Override public void onException(AppException e) {
                             // 请求数据异常处理
                             mListener.onFailed(e.getMessage());
                         }
                     });

    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Passing null stops delivery; callbacks already posted then read null and are dropped.
     */
    public void setListener(Listener listener) {
        synchronized (mObjectLock) {
            this.targetListener = listener;
        }
    }

    /**
     * Sets CANCEL at once, before the foreman confirms; the foreman's own onCancel later sets it
     * again and releases the foreman.
     */
    public void cancel() {
        mStatus = STATUS.CANCEL;
        if (mApkFileForeman != null) {
            mApkFileForeman.cancel();
        }
    }

    /**
     * If a foreman already exists, fileUrl and sign are ignored and the existing one is restarted.
     * New arguments take effect only after onFinish or onCancel has cleared mApkFileForeman.
     */
    public void update(String fileUrl, String sign) {
        if (mApkFileForeman != null) {
            mApkFileForeman.start();
        } else {
            mApkFileForeman = new ApkFileForeman(mContext, fileUrl, sign);
            mApkFileForeman.setListener(new ForemanListener() {

                // Every progress event sets START, so getStatus reads START from the first
                // progress report until the download finishes or is cancelled.
                @Override public void onUpdate(long sizeCurrent, long sizeTotal, double speed) {
                    mStatus = STATUS.START;
                    mListener.onUpdate(sizeCurrent, sizeTotal, speed);
                }

                @Override public void onFinish(boolean success, File file, String code) {
                    if (success) {
                        mStatus = STATUS.SUCCESS;
                        mListener.onDownLoadSuccess(file);
                    } else {
                        mStatus = STATUS.FAILED;
                        mListener.onFailed(code);
                    }
                    // Releasing the foreman here lets the next update call build a new one with
                    // fresh arguments.
                    mApkFileForeman = null;
                }

                @Override public void onCancel() {
                    mStatus = STATUS.CANCEL;
                    mListener.onCancel();
                    mApkFileForeman = null;
                }

                @Override public void onMessage(String msg) {
                    mListener.onMessage(msg);
                }
            });
            mApkFileForeman.start();
        }
    }

    /**
     * Builds the Retrofit client lazily on the first checkUpdate and then reuses it. The base URL
     * is read only at that first build.
     */
    private Retrofit getRetrofit() {
        if (mRetrofit == null) {
            mRetrofit = createRetrofit();
        }
        return mRetrofit;
    }

    private Retrofit createRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both the connect timeout and the read timeout are 25 seconds.
        builder.connectTimeout(25, TimeUnit.SECONDS).readTimeout(25, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Retrofit.Builder builder1 = new Retrofit.Builder();
        builder1.baseUrl(Constants.getBaseUrl()).client(client);
        // Retrofit tries converters in order: the scalars converter is registered first and
        // handles String and primitive bodies as plain text, and other types fall through to Gson.
        builder1.addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder1.build();
    }

    /**
     * Values returned by getStatus. No code here assigns CANCELING by name, but the unset default
     * 0 equals it.
     */
    public interface STATUS {
        int CANCELING = 0;
        int CANCEL = 2;
        int START = 1;
        int SUCCESS = 3;
        int FAILED = 4;

    }

    /**
     * onFindNew and onFailed come from checkUpdate. Progress, message, success, failure and cancel
     * come from the download started by update. All are delivered on the main thread.
     */
    public interface Listener {

        void onFindNew(UpdateResponseVO responseVO);

        void onUpdate(long sizeCurrent, long sizeTotal, double speed);

        void onMessage(String msg);

        void onDownLoadSuccess(File file);

        void onFailed(String msg);

        void onCancel();

    }

}
