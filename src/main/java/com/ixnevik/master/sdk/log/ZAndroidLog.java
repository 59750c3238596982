/*
 * Forwards each ZLogger call to android.util.Log at the matching level, substituting the shared
 * TAG for a null tag and MSG_NULL for a null message. Every message is prefixed with a space and
 * CRLF so its text starts on a fresh line in logcat. json and xml output is not reformatted; both
 * go to debug level as raw text or toString.
 */
package com.ixnevik.master.sdk.log;

import android.util.Log;

/**
 * 调用 Android Log 打印服务的日志
 */
public class ZAndroidLog implements ZLogger {

	@Override
	public void v(String tag, String msg) {
		// For example v(null, null) logs at tag TAG with the text " \r\n" followed by MSG_NULL.
		Log.v(tag == null ? TAG : tag, " \r\n" + (msg == null ? MSG_NULL : msg));
	}


	@Override
	public void v(String msg) {
		Log.v(TAG, " \r\n" + (msg == null ? MSG_NULL : msg));
	}


	@Override
	public void v(String tag, String msg, Throwable throwable) {
		Log.v(tag == null ? TAG : tag, " \r\n" + (msg == null ? MSG_NULL : msg), throwable);
	}


	@Override
	public void d(String tag, String msg) {
		Log.d(tag == null ? TAG : tag, " \r\n" + (msg == null ? MSG_NULL : msg));
	}


	@Override
	public void d(String msg) {
		Log.d(TAG, " \r\n" + (msg == null ? MSG_NULL : msg));
	}


	@Override
	public void d(String tag, String msg, Throwable throwable) {
		Log.d(tag == null ? TAG : tag, " \r\n" + (msg == null ? MSG_NULL : msg), throwable);
	}


	@Override
	public void w(String tag, String msg) {
		Log.w(tag == null ? TAG : tag, " \r\n" + (msg == null ? MSG_NULL : msg));
	}


	@Override
	public void w(String msg) {
		Log.w(TAG, " \r\n" + (msg == null ? MSG_NULL : msg));
	}


	@Override
	public void w(String tag, String msg, Throwable throwable) {
		Log.w(tag == null ? TAG : tag, " \r\n" + (msg == null ? MSG_NULL : msg), throwable);
	}


	@Override
	public void i(String tag, String msg) {
		Log.i(tag == null ? TAG : tag, " \r\n" + (msg == null ? MSG_NULL : msg));
	}


	@Override
	public void i(String msg) {
		Log.i(TAG, " \r\n" + (msg == null ? MSG_NULL : msg));
	}


	@Override
	public void i(String tag, String msg, Throwable throwable) {
		Log.i(tag == null ? TAG : tag, " \r\n" + (msg == null ? MSG_NULL : msg), throwable);
	}


	@Override
	public void e(String tag, String msg) {
		Log.e(tag == null ? TAG : tag, " \r\n" + (msg == null ? MSG_NULL : msg));
	}


	@Override
	public void e(String msg) {
		Log.e(TAG, " \r\n" + (msg == null ? MSG_NULL : msg));
	}


	@Override
	public void e(String tag, String msg, Throwable throwable) {
		Log.e(tag == null ? TAG : tag, " \r\n" + (msg == null ? MSG_NULL : msg), throwable);
	}


	@Override
	public void crash(Throwable throwable) {
		// crash takes no message, so MSG_NULL stands as the text and the stack trace comes from
		// the throwable.
		Log.e(TAG, " \r\n" + MSG_NULL, throwable);
	}


	@Override
	public void json(String json) {
		d(json);
	}


	@Override
	public void json(String tag, String json) {
		d(tag, json);
	}


	@Override
	public void json(Object obj) {
		// A null object is replaced by a fixed marker so toString is never called on null.
		d(obj == null ? "ZAndroidLog,Object=null" : obj.toString());
	}


	@Override
	public void json(String tag, Object obj) {
		// Replacing obj before toString keeps the null case from throwing; the marker is then
		// logged at debug level.
		if (obj == null)
			obj = "ZAndroidLog,Object=null";
		d(tag, obj.toString());
	}


	@Override
	public void xml(String msg) {
		d(msg);
	}


	@Override
	public void xml(String tag, String msg) {
		d(tag, msg);
	}

}
