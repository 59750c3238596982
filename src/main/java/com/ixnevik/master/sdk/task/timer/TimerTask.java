/*
 * Schedules and cancels the repeating alarms that drive the timer jobs, each alarm broadcasting to
 * one TimerReceiver subclass, which then starts its service. start works only once a group is
 * configured: it first cancels the alarms, then sets the push alarm and, unless TEST_POWER is set,
 * the version check, heartbeat, power log and, except on NQ models, battery alarms. All scheduling
 * goes through startTimer, and stopTimer cancels by rebuilding the same intent.
 */
package com.ixnevik.master.sdk.task.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.task.timer.battery.BatteryReceiver;
import com.ixnevik.master.sdk.task.timer.gprs.UploadGPRsReceiver;
import com.ixnevik.master.sdk.task.timer.heart.HeartBeetReceiver;
import com.ixnevik.master.sdk.task.timer.power.PowerReceiver;
import com.ixnevik.master.sdk.task.timer.push.PushTimerReceiver;
import com.ixnevik.master.sdk.task.timer.version.CheckVersionReceiver;
import com.ixnevik.master.sdk.util.ModelAdapter;

public class TimerTask {

	/**
	 * When true, start schedules only the push alarm.
	 */
	public static boolean TEST_POWER = false;

	public static final String TAG = TimerTask.class.getSimpleName();

    /**
     * When true, the heartbeat, power, battery and push alarms all use a 30-minute period instead
     * of their normal ones.
     */
    static boolean testPower = false;

    public static void start() {
		if (StringUtils.isEmpty(Constants.getGroup())) {
			return;
		}
		// Cancelling first also clears alarms that the new settings no longer schedule, such as
		// the battery alarm when TEST_POWER is set.
		stop();

		LogUtils.log("获取到组，定时闹钟开启");
		ApkUtils.getAppVersionCode(App.getInstance());
		Constants.getUpdateVersionCode();
		startPushLive();
		if (!TEST_POWER) {
			startCheckVersion();
			startHeartBeet();
			startPowerLog();
			if (!ModelAdapter.isNQ()) {
				startBattery();
			}
		}
	}

	public static void stop() {
		LogUtils.log("定时闹钟关闭");
		stopPushLive();
		stopCheckVersion();
		stopHeartBeet();
		stopPowerLog();
		if (!ModelAdapter.isNQ()) {
			stopBattery();
		}
	}
 

	/**
	 * 心跳
	 */
	public static void startHeartBeet() {
		App context = App.getInstance();
		final int period = 1000 * 60 * 30;
		if (testPower) {
			startTimer(context, HeartBeetReceiver.class, period);
		} else {
			// The normal period comes from the configured heart seconds, converted to milliseconds
			// as a long; for example, 300 seconds gives 300000 ms.
			startTimer(context, HeartBeetReceiver.class, Constants.getHeartSecond() * 1000L);
		}
	}
 

	public static void stopHeartBeet() {
		App context = App.getInstance();
		stopTimer(context, HeartBeetReceiver.class);
	}

	/**
	 * Sends one broadcast straight to the heartbeat receiver, so a heartbeat runs at once without
	 * touching the repeating alarm.
	 */
	public static void startHeartBeetOnce() {
		App context = App.getInstance();
		Intent intent = new Intent(context, HeartBeetReceiver.class);
		context.sendBroadcast(intent);
	}

	/**
	 * 电池电量
	 */
	private static void startPowerLog() {
		App context = App.getInstance();
		final int period = 1000 * 60 * 5;
		if (testPower) {
			startTimer(context, PowerReceiver.class, 1000 * 60 * 30);
		} else {
			startTimer(context, PowerReceiver.class, period);
		}
	}

	public static void stopPowerLog() {
		App context = App.getInstance();
		stopTimer(context, PowerReceiver.class);
	}

	/**
	 * 电池信息 20分钟
	 */
	private static void startBattery() {
		App context = App.getInstance();
		final int period = 1000 * 60 * 20;
		if (testPower) {
			startTimer(context, BatteryReceiver.class, 1000 * 60 * 30);
		} else {
			startTimer(context, BatteryReceiver.class, period);
		}
	}

	private static void stopBattery() {
		App context = App.getInstance();
		stopTimer(context, BatteryReceiver.class);
	}

	/**
	 * 上传gprs 流量
	 */
	public static void startUploadGPRs(final int minute) {
		App context = App.getInstance();
		// The 1000L makes the multiplication long; for example, 15 minutes gives 900000 ms.
		// Neither start nor stop touches this GPRS alarm.
		final long period = minute * 60 * 1000L;
		startTimer(context, UploadGPRsReceiver.class, period);
	}

	public static void stopUploadGPRs() {
		App context = App.getInstance();
		stopTimer(context, UploadGPRsReceiver.class);
	}

	/**
	 * publish
	 */
	private static void startPushLive() {
		App context = App.getInstance();
		final int period = 1000 * 60 * 2;
		if (testPower) {
			startTimer(context, PushTimerReceiver.class, 1000 * 60 * 30);
		} else {
			startTimer(context, PushTimerReceiver.class, period);
		}
	}

	private static void stopPushLive() {
		App context = App.getInstance();
		stopTimer(context, PushTimerReceiver.class);
	}

	/**
	 * 检测更新 30分钟
	 */
	public static void startCheckVersion() {
		App context = App.getInstance();
		final int period = 1000 * 60 * 30;
		startTimer(context, CheckVersionReceiver.class, period);
	}

	public static void stopCheckVersion() {
		App context = App.getInstance();
		stopTimer(context, CheckVersionReceiver.class);
	} 

	/**
	 * Creates a broadcast PendingIntent for the receiver class with FLAG_CANCEL_CURRENT, which
	 * replaces any earlier one. It then sets a repeating elapsed-realtime wakeup alarm that first
	 * fires now and then every delayTime milliseconds.
	 */
	private static void startTimer(Context context, Class<? extends TimerReceiver> clazz, long delayTime) {
		Intent intent = new Intent(context, clazz);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), delayTime,
				pendingIntent);
	}

	/**
	 * Rebuilds an intent for the same receiver class with request code 0, so it matches the one
	 * used by startTimer, then cancels the alarm holding it.
	 */
	private static void stopTimer(Context context, Class<? extends TimerReceiver> clazz) {
		Intent intent = new Intent(context, clazz);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
}
