/*
 * Holds the setup for a SQLite-backed log: the application context, a single-thread executor,
 * version fields, a time formatter and a name adapter that defaults to log.db. LogDB is the open
 * helper whose onCreate creates the t_log table, with columns for version name and code, level,
 * tag, content and creation time.
 */
package com.ixnevik.master.sdk.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 数据库记录日志，日志保存在本地
 */
public class ZDbLogger {

	private DbNameAdapter mNameAdapter;
	private Context mAppContext;
	/**
	 * One core and one maximum thread with an unbounded queue run submitted tasks one at a time in
	 * submission order.
	 */
	private ExecutorService mExecutor = new ThreadPoolExecutor(1, 1, 1l, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
	private String mVName = "0.0";
	private int mVCode = 0;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMhh HH:mm:ss");


	public static interface DbNameAdapter {

		String getDbName();
	}


	public ZDbLogger(Context context) {
		this.mAppContext = context.getApplicationContext();
		this.mNameAdapter = new DbNameAdapter() {

			@Override
			public String getDbName() {
				return "log.db";
			}

		};
	}

	private static class LogDB extends SQLiteOpenHelper {

		static String createLogTable = "create table if not exists t_log (id primary key autoincrement,vname varchar(20),vcode varchar(10),level varchar(5),tag varchar(30),content varchar(6000),createtime varchar(25) )";


		public LogDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			// The factory argument is ignored; null is passed, so SQLite's default cursor factory
			// is used.
			super(context, name, null, version);
		}


		@Override
		public void onCreate(SQLiteDatabase db) {
			// "if not exists" keeps this statement from failing when the table is already present.
			db.execSQL(createLogTable);

		}


		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

}
