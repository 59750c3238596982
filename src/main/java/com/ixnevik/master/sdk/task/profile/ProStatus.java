/*
 * Keeps the latest OS and app profile strings in one shared Content and, whenever either setter
 * runs, posts that Content to the single registered listener on the main thread.
 */
package com.ixnevik.master.sdk.task.profile;

import android.os.Handler;
import android.os.Looper;

public class ProStatus {

	public static Content sContent = new Content();
	
	static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	private static Listener listener;
	
	public static void setListener(Listener l) {
		listener = l;
	}
	
	public static void removeListener() {
		listener = null;
	}
	
	public interface Listener {
		void refresh(Content content);
	}
	
	public synchronized static void refresh() {
		if (null != listener) {
			mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// Read again when the posted task runs, so a listener removed after posting is
					// not called.
					Listener l = listener;
					if (null != l) {
						l.refresh(sContent);
					}
				}
				
			});
		}
	}
	
	public static void setAppPro(String appPro) {
		sContent.appPro = appPro;
		refresh();
	}
	
	public static void setOSPro(String osPro) {
		sContent.osPro = osPro;
		refresh();
	}

	public static class Content {

		public String osPro;
		public String appPro;
		public Content() {
			
		}
	}
}
