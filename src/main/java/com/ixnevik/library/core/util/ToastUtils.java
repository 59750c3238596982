/*
 * Shows centered toasts through one shared Toast, so each new message cancels the previous one
 * instead of queueing behind it. Short messages go through show, and showToastLong does the same
 * with a long duration.
 */
package com.ixnevik.library.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    private static String oldMsg;
    private static Toast toast =null;
    private static long oneTime=0;
    private static long twoTime=0;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context,String msg){
        show(context,msg);
    }
    public static void showToastLong(Context context, String msg) {
        if(toast!=null)toast.cancel();
        // The application context is used so the toast does not hold on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(final Context context, final int resId) {
            // The resource id is resolved to text here and then shown the same way as a plain
            // message.
            show(context, context.getString(resId));
    }

    private static void show(Context context, String msg) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
