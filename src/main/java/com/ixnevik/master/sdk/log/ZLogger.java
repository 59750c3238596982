package com.ixnevik.master.sdk.log;

/**
 * 日志输出接口，不同的实现把日志输出到不同的地方：<br>
 * 输出到控制台({@link ZAndroidLog})<br>
 * 存入文件({@link ZFileLogger})<br>
 * <li>v Output verbose information, like loops and their current values or their
 * iterations count.<br>
 * <li>d Output debug information such as used variables and their values.<br>
 * <li>i Output informations like processing based on a certain value.<br>
 * <li>w Output soft information like potential NullPointerExceptions.<br>
 * <li>e Output exception for problems.
 */
public interface ZLogger {

	/** Zlogger 日志统一的Tag */
	String TAG = "ZLogger";
	/**
	 * Both implementations log this placeholder in place of a null message.
	 */
	String MSG_NULL = "msg_is_null";


	/**
	 * Supplies the message lazily. ZFileLogger calls it on its worker thread.
	 */
	interface MsgAction {

		String getLogMsg();
	}

	public void v(String tag, String msg);

	public void v(String msg);

	public void v(String tag, String msg, Throwable throwable);

	public void d(String tag, String msg);

	public void d(String msg);

	public void d(String tag, String msg, Throwable throwable);

	public void w(String tag, String msg);

	public void w(String msg);

	public void w(String tag, String msg, Throwable throwable);

	public void i(String tag, String msg);

	public void i(String msg);

	public void i(String tag, String msg, Throwable throwable);

	public void e(String tag, String msg);

	public void e(String msg);

	public void e(String tag, String msg, Throwable throwable);

	public void json(String json);

	public void json(String tag, String json);

	public void json(Object obj);

	public void json(String tag, Object obj);

	public void xml(String xml);

	public void xml(String tag, String xml);

	/**
	 * ZFileLogger also appends the throwable to a separate crash file.
	 */
	public void crash(Throwable ei);
}
