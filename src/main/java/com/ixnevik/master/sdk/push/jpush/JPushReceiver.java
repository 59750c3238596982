/*
 * Broadcast receiver for the JPush channel. Its private click handler parses a notification's JSON
 * extra into a PushExtraBean. For type "1" it opens whatever activity is registered for the
 * "message" action, passing a true "flag" extra.
 */
package com.ixnevik.master.sdk.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.push.PushExtraBean;

public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	/**
	 * 极光推送消息被点击
	 * @param extra
	 */
	private void onNotificationOpened(Context context, String extra) {
		PushExtraBean extraBean = JsonUtils.fromJson(extra, PushExtraBean.class);
		// A null parse result ends handling with only a log line, so no activity is started.
		if (extraBean == null) {
			LogUtils.log("接受到消息但extraBean内容为空，不做处理");
			return;
		}
		String type = extraBean.getType();
		// Only type "1" leads anywhere; any other type, including null, is ignored without
		// logging.
		if ("1".equals(type)){
			final Intent intent = new Intent();
			intent.setAction("message");
			intent.putExtra("flag", true);
			// A receiver's Context is not an Activity, and Android rejects startActivity from a
			// non-Activity context unless FLAG_ACTIVITY_NEW_TASK is set.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
