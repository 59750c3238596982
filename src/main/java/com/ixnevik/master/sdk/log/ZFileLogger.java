/*
 * Writes log lines to per-day files in a folder and crash reports to a separate crash file, all on
 * one background thread. Each public level method wraps its text in a LogRunnable and hands it to
 * a one-thread executor, which runs tasks in submission order; json and xml calls pass a MsgAction
 * so formatting happens on that thread. writeLogAction stamps each line with time, app version,
 * level and tag, recreates the folder when needed, starts a new file when the name changes or the
 * size limit is passed, and then queues cleanup of old files. The init methods return this for
 * chaining; queued tasks read the fields when they run, so settings changed later also affect
 * tasks already waiting.
 */
package com.ixnevik.master.sdk.log;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 输出到文件的日志工具
 *
 */
public class ZFileLogger implements ZLogger {
	/** 是否是初次使用 Log */
	private static boolean firstLog = true;
	private FileNameAdapter mNameAdapter;
	private Context mAppContext;
	/**
	 * Callers never block on the unbounded queue, and with a single worker, tasks from this logger
	 * run strictly one after another.
	 */
	private ExecutorService mExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
	private File mLogFolder;
	/**
	 * Limit in bytes; once a file grows past it, the next write deletes and recreates that file,
	 * so its earlier lines are gone.
	 */
	private long mFileSize = 10 * 1024l * 1024l;// 默认每个单文件10M
	/**
	 * Retention window in milliseconds; files last modified before now minus this value are
	 * removed by deleteLog.
	 */
	private long mKeepLogTime;
	private String mVName = "0.0.0";
	private int mVCode = 0;
	/**
	 * The crash file sits in the same folder but deleteLog skips it by name, so retention never
	 * removes it.
	 */
	private String mCrashFileName = "crash.txt";
	private boolean mAutoDelOldLog = true;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	private Gson mGson;
	/** 日志写入锁 */
	public static final Object LogFileLock = new Object();
	/** 文件操作锁 */
	private final Object fileLock = new Object();


	public static interface FileNameAdapter {

		String getLogFileName();
	}


	/**
	 * Whatever the permission state, the value returned is Build.SERIAL.
	 */
	private String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(mAppContext,
				Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			tm.getDeviceId();
		}
		String serial = Build.SERIAL;
		return serial;
	}

	/**
	 * @param level V,D,I,W,E
	 * @param tag
	 * @param msg
	 */
	private void writeLogAction(String level, String tag, String msg) {
		// Line layout: date-time, "VN=name,VC=code", "level/tag", message, newline; for example a
		// line ending "VN=1.2,VC=3 E/ZLogger boom".
		StringBuilder sb = new StringBuilder();
		sb.append(dateTimeFormat.format(new Date()));
		sb.append(" ").append(String.format("VN=%s,VC=%s", mVName, mVCode));
		sb.append(" ").append(String.format("%s/%s ", level, tag));
		sb.append(msg).append("\n");
		File logFolder = this.mLogFolder;
		// A missing folder, or a plain file sitting at its path, is deleted and recreated as a
		// directory.
		if (!logFolder.exists() || logFolder.isFile()) {
			synchronized (fileLock) {
				logFolder.delete();
				logFolder.mkdirs();
			}
		}

		OutputStream out = null;
		try {
			File logFile = new File(logFolder, mNameAdapter.getLogFileName());
			// A new name (a new day) or an oversized file starts a fresh file; with a 100 MB
			// limit, a file at 100 MB plus one byte is deleted and recreated empty before this
			// line is written.
			if (!logFile.exists() || logFile.length() > mFileSize) {
				synchronized (fileLock) {
					logFile.delete();
					logFile.createNewFile();
				}
				// 第一次打印写入设备编号
				sb.insert(0, String.format("ZLogger - Device:%s\n\n", getDeviceId()));
				if (mAutoDelOldLog) {
					// Cleanup is queued behind the current task on the same single thread, so it
					// runs after this write finishes.
					deleteLog(mKeepLogTime);
				}
			}
			// Append mode keeps earlier lines; the stream is opened and closed again for every
			// line.
			out = new FileOutputStream(logFile, true);
			out.write(sb.toString().getBytes());
			out.flush();
		} catch (IOException e) {
			// On an IO failure the line is dropped and the error goes to logcat under the caller's
			// tag.
			Log.e(tag, "FileLoggerError", e);
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Holds only a context; build returns a logger with every default, which the init methods can
	 * then change.
	 */
	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public ZFileLogger build() {
			return new ZFileLogger(context);
		}
	}


	/**
	 * @param context
	 */
	public ZFileLogger(Context context) {
		this.mAppContext = context.getApplicationContext();
		// Defaults: a logs folder under the app's internal files dir, a 15-day retention window,
		// and files named yyyy-MM-dd.log.
		this.mLogFolder = new File(mAppContext.getFilesDir(), "logs");
		initKeepLogTime(15, TimeUnit.DAYS);
		this.mNameAdapter = new FileNameAdapter() {

			@Override
			public String getLogFileName() {
				return String.format("%s.log", dateFormat.format(new Date()));
			}

		};
		try {
			// Version name and code stamp every line; if the lookup throws, they stay at 0.0.0 and
			// 0.
			PackageInfo package_inf = mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			mVName = package_inf.versionName;
			mVCode = package_inf.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Pretty printing gives indented JSON output, and long values are written as strings.
		mGson = new GsonBuilder()
				.setPrettyPrinting()
				.setLongSerializationPolicy(LongSerializationPolicy.STRING)
				.create();
	}


	public ZFileLogger initKeepLogTime(long time, TimeUnit timeUnit) {
		// For example 15 DAYS becomes 15 × 86,400,000 = 1,296,000,000 ms.
		this.mKeepLogTime = timeUnit.toMillis(time);
		return this;
	}


	public ZFileLogger initAutoDeleteOld(boolean autoDelOldFile) {
		this.mAutoDelOldLog = autoDelOldFile;
		return this;
	}


	public ZFileLogger initLogFileSize(long fileSize) {
		this.mFileSize = fileSize;
		return this;
	}


	public ZFileLogger initLogFolder(File saveFolder) {
		this.mLogFolder = saveFolder;
		return this;
	}


	public ZFileLogger initLogFileNameAdapter(FileNameAdapter nameAdapter) {
		this.mNameAdapter = nameAdapter;
		return this;
	}


	private void log(String level, String tag, String msg, Throwable... throwables) {
		// Only the first throwable counts; its stack trace is appended after " , " here on the
		// caller's thread.
		if (throwables != null && throwables.length != 0)
			msg = String.format("%s , %s", msg, Log.getStackTraceString(throwables[0]));
		LogRunnable logRunnable = new LogRunnable(level, tag, msg);
		mExecutor.execute(logRunnable);
	}


	private void log(String level, String tag, MsgAction msgAction) {
		// The MsgAction defers building the message until the task runs on the executor.
		LogRunnable logRunnable = new LogRunnable(level, tag, msgAction);
		mExecutor.execute(logRunnable);
	}


	public void deleteLog(final long keepTime) {

		Runnable deleteLogRunnable = new Runnable() {

			@Override
			public void run() {
				// A file is deleted when its last-modified time falls before now minus keepTime;
				// with 15 days kept, a file untouched for 16 days goes. Only direct entries of the
				// folder are checked.
				long now = System.currentTimeMillis();
				long deltime = now - keepTime;
				File logFolder = mLogFolder;
				File[] listFiles = logFolder.listFiles();
				// listFiles gives null for a missing folder or an unreadable one, and an empty
				// array for an empty one; both end the task.
				if (listFiles == null || listFiles.length == 0)
					return;
				for (int i = 0; i < listFiles.length; i++) {
					File f = listFiles[i];
					if (f.getName().equals(mCrashFileName))
						continue;
					if (f.lastModified() < deltime)
						f.delete();
				}
			}

		};
		mExecutor.execute(deleteLogRunnable);
	}


	@Override
	public void v(String tag, String msg) {
		log("V", tag, msg);
	}


	@Override
	public void v(String msg) {
		log("V", TAG, msg);
	}


	@Override
	public void v(String tag, String msg, Throwable throwable) {
		log("V", tag, msg, throwable);
	}


	@Override
	public void d(String tag, String msg) {
		log("D", tag, msg);
	}


	@Override
	public void d(String msg) {
		log("D", TAG, msg);
	}


	@Override
	public void d(String tag, String msg, Throwable throwable) {
		log("D", tag, msg, throwable);
	}


	@Override
	public void w(String tag, String msg) {
		log("W", tag, msg);
	}


	@Override
	public void w(String msg) {
		log("W", TAG, msg);
	}


	@Override
	public void w(String tag, String msg, Throwable throwable) {
		log("W", tag, msg, throwable);
	}


	@Override
	public void i(String tag, String msg) {
		log("I", tag, msg);
	}


	@Override
	public void i(String msg) {
		log("I", TAG, msg);
	}


	@Override
	public void i(String tag, String msg, Throwable throwable) {
		log("I", tag, msg, throwable);
	}


	@Override
	public void e(String tag, String msg) {
		log("E", tag, msg);
	}


	@Override
	public void e(String msg) {
		log("E", TAG, msg);
	}


	@Override
	public void e(String tag, String msg, Throwable throwable) {
		log("E", tag, msg, throwable);
	}


	@Override
	public void json(String json) {
		json(TAG, json);
	}


	@Override
	public void json(String tag, final String json) {
		MsgAction msgAction = new MsgAction() {

			@Override
			public String getLogMsg() {
				String jsonString = null;
				try {
					// Parsing into a plain Object and serializing again pretty-prints the text; if
					// parsing throws, the json is logged as given.
					Object o = mGson.fromJson(json, Object.class);
					jsonString = mGson.toJson(o);
				} catch (Throwable e) {
					e.printStackTrace();
				}

				return jsonString == null ? json : jsonString;
			}

		};
		log("D", tag, msgAction);
	}


	@Override
	public void json(final Object obj) {
		json(TAG, obj);
	}


	@Override
	public void json(String tag, final Object obj) {
		MsgAction msgAction = new MsgAction() {

			@Override
			public String getLogMsg() {
				String jsonString = null;
				try {
					jsonString = mGson.toJson(obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// When serialization throws, the object's toString is logged instead.
				return jsonString == null ? obj.toString() : jsonString;
			}

		};
		log("D", tag, msgAction);
	}


	@Override
	public void xml(String msg) {
		xml(TAG, msg);
	}


	@Override
	public void xml(String tag, final String msg) {
		MsgAction msgAction = new MsgAction() {

			@Override
			public String getLogMsg() {
				String xmlString = null;
				try {
					Source xmlInput = new StreamSource(new StringReader(msg));
					StreamResult xmlOutput = new StreamResult(new StringWriter());
					// An identity transform with indenting on and an indent amount of 2 reformats
					// the XML; on any exception the raw text is logged.
					Transformer transformer = TransformerFactory.newInstance().newTransformer();
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");
					transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
					transformer.transform(xmlInput, xmlOutput);
					// A newline after the first ">" puts the first tag on its own line.
					xmlString = xmlOutput.getWriter().toString().replaceFirst(">", ">\n");
				} catch (Exception e) {
					e.printStackTrace();
				}

				return xmlString != null ? xmlString : msg;
			}

		};
		log("D", tag, msgAction);
	}


	@Override
	public void crash(Throwable throwable) {
		// A crash is recorded twice: as an E line in the daily file and, through CrashRunnable, in
		// the crash file; both tasks run in this order on the executor.
		e(TAG, "闪退CRASH", throwable);
		CrashRunnable crashRunnable = new CrashRunnable(throwable);
		mExecutor.execute(crashRunnable);
	}

	/* 将CRASH日志追加写入单独的崩溃日志文件 */
	private class CrashRunnable implements Runnable {

		Throwable throwable;


		public CrashRunnable(Throwable throwable) {
			this.throwable = throwable;
		}


		@Override
		public void run() {
			// Crash entry: time, version name and code, SDK level, model and brand, the stack
			// trace, then a blank line.
			StringBuilder sb = new StringBuilder();
			String timeStr = dateTimeFormat.format(new Date());
			String stack = Log.getStackTraceString(throwable);

			sb.append(timeStr).append( "\n");
			sb.append(String.format("versionName=%s,versionCode=%s", mVName, mVCode)).append( "\n");
			sb.append(String.format("SDK=%s,MODEL=%s,BRAND=%s", Build.VERSION.SDK_INT, Build.MODEL, Build.BRAND))
					.append( "\n");
			sb.append(stack).append( "\n");
			sb.append( "\n");
			File logFolder = mLogFolder;
			if (!logFolder.exists() || logFolder.isFile()) {
				logFolder.delete();
				logFolder.mkdirs();
			}
			OutputStream out = null;
			try {
				File logFile = new File(logFolder, mCrashFileName);
				// The crash file has no size limit; it is created once, with the device header on
				// its first entry, and appended to afterwards.
				if (!logFile.exists()) {
					logFile.createNewFile();
					// 第一次打印写入设备编号
					sb.insert(0, String.format("ZLogger - Device:%s\n\n", getDeviceId()));
				}
				out = new FileOutputStream(logFile, true);
				out.write(sb.toString().getBytes());
				out.flush();
			} catch (IOException e) {
				Log.e(TAG, "FileLoggerError", e);
				e.printStackTrace();
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 打印字符串
	 */
	private class LogRunnable implements Runnable {

		String level;
		String tag;
		String content;
		MsgAction msgAction;


		public LogRunnable(String level, String tag, String content) {
			this.level = level;
			this.tag = tag;
			this.content = content;
		}


		public LogRunnable(String level, String tag, MsgAction msgAction) {
			this.level = level;
			this.tag = tag;
			this.msgAction = msgAction;
		}


		@Override
		public void run() {
			// The deferred message is built here on the executor thread; a null message or tag
			// falls back to MSG_NULL or TAG.
			if (msgAction != null)
				content = msgAction.getLogMsg();
			if (content == null)
				content = MSG_NULL;
			if (tag == null)
				tag = TAG;
			// LogFileLock is static, so writes from every ZFileLogger instance in the process wait
			// on one another, not only tasks from this executor.
			synchronized (LogFileLock) {
				writeLogAction(level, tag, content);
			}
		}
	}

}
