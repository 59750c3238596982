/*
 * Static facade that sends each call to two sinks: a logcat logger and a file logger. init must
 * run before any other method, because both static fields stay null until then and every method
 * uses them directly. The file logger is set to delete old logs after 15 days, start over once a
 * file passes 100 MB, name files by day, and write under the folder given by Constants.
 */
package com.ixnevik.master.sdk.log;

import android.content.Context;

import com.ixnevik.library.core.util.ThrowableUtils;
import com.ixnevik.master.sdk.config.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LogUtils {

    private static ZFileLogger fileLog;
    private static ZAndroidLog log;


    public static void init(Context context) {
        log = new ZAndroidLog();
        String loggerFolder = Constants.getLoggerFolder();

        // Each init call returns the same logger, so the chain yields one configured instance; the
        // folder is set last, replacing the default logs folder under the app files dir.
        fileLog = new ZFileLogger(context.getApplicationContext())
                .initAutoDeleteOld(true)//自动删除
                .initKeepLogTime(15, TimeUnit.DAYS)//保留15天
                .initLogFileSize(100 * 1024 * 1024)// 保存100M
                .initLogFileNameAdapter(new ZFileLogger.FileNameAdapter() {
                    public String getLogFileName() {
						// A fresh formatter per call gives one file per calendar day: eight digits
						// of year, month and day, then .txt.
						return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()) + ".txt";
                    }
                })
                .initLogFolder(new File(loggerFolder));//存储路径
    }


    public static void error(String info) {
        log.e(info);
        fileLog.e(info);
    }


    public static void error(String info, Throwable e) {
        // The trace is built once and put on its own line after the message, so both sinks get
        // identical text.
        String trace = ThrowableUtils.getTrace(e);
        log.e(info + "\n" + trace);
        fileLog.e(info + "\n" + trace);
    }

    
    public static void log(String str) {
        log.i(str);
        // The one-argument form passes the tag "-" to the file logger, while logcat uses its
        // default tag.
        fileLog.i("-", str);
    }


    public static void log(String tag, String str) {
        log.i(tag, str);
        fileLog.i(tag, str);
    }


    public static void json(String json) {
        log.i(json);
        fileLog.json(json);
    }

    public static void crash(Throwable e) {
        log.e(ThrowableUtils.getTrace(e));
        fileLog.crash(e);
    }
}
