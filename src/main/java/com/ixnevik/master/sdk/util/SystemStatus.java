/*
 * Application-wide singleton that listens for battery-change and connectivity-change broadcasts
 * through two receivers. It hands out Battery and NetStatus holders to callers. register must run
 * before unregister, because it stores the Application that unregister uses. The nested holder
 * class creates the instance on the first getInstance call.
 */
package com.ixnevik.master.sdk.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SystemStatus
{
    private Application mApplication;
    private ExecutorService mService = Executors.newCachedThreadPool();

    private Battery mBattery = new Battery();
    private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    private NetStatus mNetStatus = new NetStatus();
    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    private SystemStatus()
    {

    }

    /**
     * The holder class is loaded only on first access, so the instance is created once, under the
     * JVM's class-initialization lock.
     */
    public static SystemStatus getInstance() {
        return SingletonHolder.sInstance;
    }

    public void register(Application app)
    {
        mApplication = app;

        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the battery receiver gets the last
        // battery state right after registering.
        mApplication.registerReceiver(mBatteryReceiver, batteryFilter);

        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mApplication.registerReceiver(mNetReceiver, netFilter);
    }

    public void unregister()
    {
        mApplication.unregisterReceiver(mBatteryReceiver);
        mApplication.unregisterReceiver(mNetReceiver);
    }

    private static class SingletonHolder
    {
        private static SystemStatus sInstance = new SystemStatus();
    }

    public Battery getBattery() {
        return mBattery;
    }

    public NetStatus getNetStatus() {
        return mNetStatus;
    }

    public static class Battery
    {

    }

    public static class NetStatus
    {

    }

}
