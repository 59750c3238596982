/*
 * Sends status reports and log files to the server. Two methods send small maps keyed by the
 * device serial: a plain heartbeat, and an online report that adds the IP and versions. Two
 * methods upload a log file as a multipart part named file: one first writes the system log into a
 * new timestamped file, the other sends the current day's app log. All network work runs on the
 * shared executor, and failures of the map requests are reported with
 * ReportApiProxy.reportError(1).
 */
package com.ixnevik.master.sdk.task;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.library.core.util.NetUtils;
import com.ixnevik.library.core.util.SysLogUtils;
import com.ixnevik.library.core.util.ThrowableUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.log.ZFileLogger;
import com.ixnevik.master.sdk.util.DeviceUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 心跳包
 */
public class HeartBeetTask extends BaseTask {
    private HeartBeetTask() {
        super();
    }

    public static HeartBeetTask getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 上传单次心跳包
     */
    public void uploadHeartBeetOnce() {
        mExecutor.execute(() -> {
            LogUtils.log("上传单次心跳包");
            // Only the serial is sent, and the response status is just logged.
            Map<String, Object> params = new HashMap<>(1);
            params.put("sn", DeviceUtils.getSN());
            masterApi.uploadHeartBeetOnce(params)
                    .subscribe(new BaseObserver<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            LogUtils.log("单次心跳包上传状态：" + baseResponse.getStatus());
                        }

                        @Override
                        public void onException(AppException e) {
                            super.onException(e);
                            LogUtils.error("心跳包上传失败:", e);
                            ReportApiProxy.reportError(1);
                        }
                    });
        });
    }

    /**
     * 上传单次在线状态
     */
    public void uploadHeartRespond() {
        mExecutor.execute(() -> {
            LogUtils.log("上传在线命令");
            // The map carries sn, ip, system_version and mdm_version, the last being this app's
            // own version name.
            Map<String, Object> params = new HashMap<>(6);
            params.put("sn", DeviceUtils.getSN());
            String ip = NetUtils.getIpAddress();
            LogUtils.log("获取 ip 地址 = " + ip);
            params.put("ip", ip);
            params.put("system_version", DeviceUtils.getSysVersion());
            params.put("mdm_version", ApkUtils.getAppVersionName(App.getInstance()));

            masterApi.uploadHeartRespond(params)
                    .subscribe(new BaseObserver<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            LogUtils.log("上传在线命令成功 = " + baseResponse.getStatus());
                        }

                        @Override
                        public void onException(AppException e) {
                            super.onException(e);
                            LogUtils.error("上传在线命令失败 = ", e);
                            ReportApiProxy.reportError(1);
                        }
                    });
        });
    }

    /**
     * 上传系统日志
     */
    public void uploadSysLog() {
        mExecutor.execute(() -> {
            // 日志文件夹
            File logFolder = new File(Constants.getSysLoggerFolder());
            // Each call writes a new file in the system log folder, creating the folder first if
            // it is missing.
            if (!logFolder.exists()) {
                logFolder.mkdirs();
            }
            // 生成文件
            String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".txt";
            // The name is the current local time as 14 digits, from year to second, plus .txt, so
            // calls in different seconds don't overwrite each other.
            File logFile = new File(logFolder, fileName);

            boolean result = SysLogUtils.getSysLog(logFile.getAbsolutePath());
            // A false result and a missing file both end the task before any upload, so only a
            // file that exists is ever sent.
            if (!result) {
                LogUtils.log("获取系统日志执行失败");
                return;
            }
            if (!logFile.exists()) {
                LogUtils.log("获取日志后，系统日志不存在");
                return;
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
            // The server receives the file as the serial followed by _sys.txt, not under the local
            // timestamped name.
            MultipartBody.Part requestFilePart = MultipartBody.Part.createFormData("file",
                    DeviceUtils.getSN() + "_sys.txt", requestBody);
            // This request is subscribed on the io scheduler and overrides only onNext, so errors
            // are left to BaseObserver's default handling and are not passed to reportError.
            masterApi.uploadLogFile(requestFilePart)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            if (baseResponse.isSuccess()) {
                                LogUtils.log("后台上传系统日志成功");
                            } else {
                                LogUtils.log("后台上传系统日志失败,response failed");
                            }
                        }
                    });

        });
    }

    /**
     * 上传应用运行日志,只上传当天的，不上传之前的
     */
    public void uploadNdevorLog() {
        // 获取今天的日志
        String folder = Constants.getLoggerFolder();
        // Today's log is the file named yyyyMMdd.txt in the logger folder, and files from earlier
        // days are never looked at. The existence check and the request body run on the calling
        // thread; only the upload is queued.
        String fileDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()) + ".txt";
        File targetFile = new File(folder, fileDate);
        if (!targetFile.exists()) {
            LogUtils.log("上传日志失败,没有找到今天的日志 " + targetFile.getName());
            return;
        }

        // 构建 multipart 请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), targetFile);
        MultipartBody.Part requestFilePart = MultipartBody.Part.createFormData("file",
                DeviceUtils.getSN() + ".txt", requestBody);

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The upload is subscribed while ZFileLogger.LogFileLock is held, so it can't
                // overlap other code that holds the same lock during the subscribe call.
                synchronized (ZFileLogger.LogFileLock) {
                    masterApi.uploadLogFile(requestFilePart)
                            .subscribe(new BaseObserver<BaseResponse>() {
                                @Override
                                public void onNext(BaseResponse value) {
                                    if (value.isSuccess()) {
                                        LogUtils.log("后台上传应用日志成功");
                                    } else {
                                        LogUtils.log("后台上传应用日志失败,response failed");
                                    }
                                }

                                @Override
                                public void onException(AppException e) {
                                    super.onException(e);
                                    LogUtils.log("后台上传应用日志失败," + ThrowableUtils.getTrace(e));
                                }
                            });
                }
            }
        });
    }

    private static class Holder {
        private static final HeartBeetTask INSTANCE = new HeartBeetTask();
    }
}
