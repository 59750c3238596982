package com.ixnevik.master.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CommonUtils {
	private static final String TAG="CommonUtils";
	
	public static String getPhoneIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		return getImei(tm);
	}

	private static String getImei(TelephonyManager tm) {
		String id = "";
		try {
			String first = tm.getDeviceId();
			// Only ids of at least 15 characters are accepted. If the first id is shorter, the
			// second slot is tried on newer releases.
			if (first != null && first.length() >= 15) {
				id = first;
			} else {
				// Build.VERSION.SDK is the API level as a string; above 20 means API 21 and up.
				if (Integer.valueOf(Build.VERSION.SDK).intValue() > 20) {
					String dd = tm.getDeviceId(1);
					if (dd != null && dd.length() >= 15)
						id = dd;
				}
			}
		} catch (Exception localException) {
			 // Any failure, a missing phone permission included, leaves the empty string as the
			 // result.
			 Log.e(TAG, String.valueOf(localException));
		}

		return id;
	}

	public static void setSystemDateTime(Context context, long timestamp) {
		// The timestamp goes out as a long extra named "datetime". Nothing is returned to the
		// caller.
		Intent data = new Intent("android.intent.action.SET_DATETIME");
		data.putExtra("datetime", timestamp);
		context.sendBroadcast(data);
	}
	
	public static void setHomeKeyEnable(Context context, boolean enable) {
		if(android.os.Build.VERSION.SDK_INT > 10){//API 11以上的值取反
			enable = !enable;
		}
		Intent intent = new Intent("android.intent.action.HOMEKEY_SWITCH_STATE");
		intent.putExtra("enable", enable);
		context.sendBroadcast(intent);
	}
		
	public static void setStutusbarEnable(Context context, boolean enable) {
		if(android.os.Build.VERSION.SDK_INT > 10){//API 11以上的值取反
			enable = !enable;
		}
		Intent intent = new Intent("android.intent.action.STATUSBAR_SWITCH_STATE");
		intent.putExtra("enable", enable);
		context.sendBroadcast(intent);
	}
	
	public static void startSystemSetting(Context context){
		 Intent intent = new Intent(Settings.ACTION_SETTINGS);
		 context.startActivity(intent);
	}
}
