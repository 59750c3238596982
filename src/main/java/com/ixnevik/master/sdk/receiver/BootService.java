package com.ixnevik.master.sdk.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ixnevik.master.sdk.R;
import com.ixnevik.master.sdk.log.LogUtils;

/**
 * 保活服务：前台常驻通知让应用进程不被回收，被杀后由系统重启（START_STICKY）。由 BootAdapter 启动。
 */
public class BootService extends Service {

    private static final int NOTIFY_ID = 10086;
    private static final String CHANNEL_ID = "ndevor_service";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log("保活服务 BootService 启动");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "ndevor_service", NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 每次 startForegroundService 之后都要调用 startForeground
        startForeground(NOTIFY_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Ndevor")
                .setSmallIcon(R.drawable.ic_notify_ndevor)
                .setOngoing(true)
                .build());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
