/*
 * Base IntentService for alarm-driven jobs: each start from a TimerReceiver lands in
 * onHandleIntent, which skips the job when no group is configured or a run is already flagged, and
 * otherwise calls the subclass's run. Any Throwable from run is logged, and the flag is cleared
 * afterwards so the next alarm can run again.
 */
package com.ixnevik.master.sdk.task.timer;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.api.MasterApiProxy;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.log.LogUtils;

public abstract class TimerService extends IntentService {

	protected String TAG = getClass().getSimpleName();

	protected MasterApiProxy masterApi = new MasterApiProxy();
	
	private boolean isRunning = false;

	protected Context mContext;

	public TimerService(String name) {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtils.log(" 定时任务准备:" + TAG);
		if (StringUtils.isEmpty(Constants.getGroup())) {
			LogUtils.log(" 定时任务获取的组为空，不执行任务:" + TAG);
			return;
		}
		if (isRunning) {
			LogUtils.log(" 定时任务正在执行,等待下次执行:" + TAG);
			return;
		} else {
			LogUtils.log(" 开始执行定时任务" + TAG);
			isRunning = true;
			try {
				run();
			} catch (Throwable t) {
				t.printStackTrace();
				LogUtils.error(" 定时任务执行异常" + TAG,t);
			}
			isRunning = false;
		}
	}

	protected abstract void run();
}
