/*
 * Implements InitAction so that onInit runs the app's startup sequence, and holds the broadcast
 * receivers that keep background work going afterward. onInit sets up crash and Rx error handling,
 * logging, the greenDAO session, sound, push, the task timer and the map SDK, and registers
 * receivers in code for battery, network, time ticks, screen, package changes, a video action and
 * POWER_ACTION. The receivers tie system events to other singletons: a reconnect restarts the boot
 * service, push and update checks; each minute tick retries a pending OS update and reapplies the
 * timer policy; screen-on reapplies a cached policy. The receivers are fields of this instance and
 * are registered on the Context passed to onInit.
 */
package com.ixnevik.master.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManagerPolicy;

import com.android.server.wm.WindowManagerService;
import com.baidu.mapapi.SDKInitializer;
import com.ixnevik.library.core.app.InitAction;
import com.ixnevik.library.core.app.InitService;
import com.ixnevik.library.core.util.ActivityUtils;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.library.core.util.ThrowableUtils;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.data.dao.DaoMaster;
import com.ixnevik.master.sdk.data.daoproduct.DbConfig;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.daoproduct.DbOpenHelper;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.push.PushUtils;
import com.ixnevik.master.sdk.receiver.BootAdapter;
import com.ixnevik.master.sdk.sound.SoundUtils;
import com.ixnevik.master.sdk.task.AdTask;
import com.ixnevik.master.sdk.task.ApkTask;
import com.ixnevik.master.sdk.task.profile.ProfileTask;
import com.ixnevik.master.sdk.task.timer.TimerTask;
import com.ixnevik.master.sdk.task.timer.battery.BatteryDataReceiver;
import com.ixnevik.master.sdk.update.NdevorUpdater;
import com.ixnevik.master.sdk.update.OSUpdater;
import com.ixnevik.master.sdk.util.AccessUtils;
import com.ixnevik.master.sdk.util.ModelAdapter;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Timer;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class InitActionOnApp implements InitAction {
    /**
     * Custom action used both to register mPowerReceiver and to match the action inside it, so the
     * two stay in step.
     */
    static String POWER_ACTION = "android.intent.action.SCREENSAVERRECEIVER";
    Timer timer;

    public InitActionOnApp() {
        timer = new Timer();
    }

    @Override
    public void onInit(Context context) {
        // The exception handler is installed first so an uncaught crash in any later step is
        // passed to LogUtils.crash; logging is initialised before initPush writes its first log
        // line.
        initExceptionHandler();
        initLogger(context);
        initAccess();
        initRx(context);
        initDb(context);
        initARouter(context);
        initSound(context);
        //NQ过滤掉电池广播
        if (!ModelAdapter.isNQ()) {
            initBatteryReceiver(context);
        }
        initNetReceiver(context);
        initTimeReceiver(context);
        initScreenReceiver(context);
        initAppReceiver(context);
        initScreenVideoReceiver(context);
        initBoot(context);
        initPush(context);
        initTaskTimer(context);
        initLBS(context);
        initPowerReceiver(context);
    }

    private void initLogger(Context context) {
        LogUtils.init(context);
    }

    private void initBoot(Context context) {
        // The same service start is repeated by mNetChangeReceiver on every Wi-Fi or mobile
        // reconnect.
        BootAdapter.startService(context);
    }

    private void initDebug(Context context) {
    }

    private void initExceptionHandler() {
        // The previous default handler is captured and called last, so the platform's normal crash
        // handling still follows the logging and the closing of all activities; if none was set,
        // the crash is only logged.
        final Thread.UncaughtExceptionHandler dueh = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace();
            LogUtils.crash(e);
            ActivityUtils.finishAll();
            if (dueh != null) {
                dueh.uncaughtException(t, e);
            }
        });
    }

    @Override
    public int initOrder() {
        // Returns 0 as this action's place in the order used for InitAction instances.
        return 0;
    }

    private void initDb(Context context) {
        // Opens a writable database through DbOpenHelper and stores one DaoSession in DbManager,
        // which ReportApiProxy.handleReport and other code reach through
        // DbManager.getDaoSession().
        Database db = new DbOpenHelper(context, DbConfig.NAME).getWritableDb();
        DbManager.setDaoSession(new DaoMaster(db).newSession());

        // From here on the SQL and bound values of greenDAO QueryBuilder queries are logged.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    private void initARouter(Context context) {
    }

    private void initSound(Context context) {
        // Sound setup is handed to InitService.execute instead of running inline in onInit.
        InitService.execute(() -> SoundUtils.getInstance().init(context));
    }

    private void initRx(Context context) {
        // Rx errors that cannot be delivered to a subscriber are logged here; setting a handler
        // also keeps RxJava from passing them to the uncaught-exception handler installed above.
        RxJavaPlugins.setErrorHandler(throwable -> {
            Log.e("RxException",ThrowableUtils.getTrace(throwable));
        });
    }

    private void initPush(Context context) {
        LogUtils.log("InitActionOnApp", "initPush");
        String group = Constants.getGroup();
        // Push starts only when a group is configured; without one nothing starts here, though
        // mNetChangeReceiver still calls PushUtils.restart on each reconnect.
        if (!StringUtils.isEmpty(group)) {
            PushUtils.start(context);
        }
    }

    private void initAccess() {
        AccessUtils.open();
    }

    private void initLBS(Context context) {
        // The map SDK is given the application context rather than the Context passed in.
        SDKInitializer.initialize(context.getApplicationContext());
    }

    private void initWindows(Context context) {
        context.getSystemService(Context.WINDOW_SERVICE);
        WindowManagerService windowManagerService = (WindowManagerService) context.getSystemService(Context.WINDOW_SERVICE);
        windowManagerService.registerPointerEventListener(new WindowManagerPolicy.PointerEventListener() {

            @Override
            public void onPointerEvent(MotionEvent motionEvent) {
                LogUtils.log("motionEvent", "motionEvent");
            }

        }, 0);
    }

    /**
     * Created with the instance even when it is never registered because ModelAdapter.isNQ() is
     * true.
     */
    private BatteryDataReceiver mBatteryDataReceiver = new BatteryDataReceiver();

    private void initBatteryReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // A non-framework action name is listed alongside the standard battery and power actions;
        // all six are delivered to the same BatteryDataReceiver.
        intentFilter.addAction("android.intent.action.BATTERY_LEVEL_CHANGE");
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        //注册电量接收器
        context.registerReceiver(mBatteryDataReceiver, intentFilter);
    }

    private void initNetReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        // Raw strings equal to WifiManager.WIFI_STATE_CHANGED_ACTION,
        // WifiManager.NETWORK_STATE_CHANGED_ACTION and ConnectivityManager.CONNECTIVITY_ACTION;
        // the receiver branches only on the first and last.
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(mNetChangeReceiver, filter);
    }

    private void initTimeReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        // TIME_TICK arrives once a minute and is delivered only to receivers registered in code,
        // which is why it is registered here.
        filter.addAction("android.intent.action.TIME_TICK");
        context.registerReceiver(mTimeReceiver, filter);
    }

    private void initPowerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(POWER_ACTION);
        context.registerReceiver(mPowerReceiver, filter);
    }

    private void initScreenReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(mScreenReceiver, filter);
    }

    private void initAppReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.INSTALL_PACKAGE");
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.UNINSTALL_PACKAGE");
        filter.addAction("android.intent.action.MY_PACKAGE_REPLACED");
        filter.addAction("android.intent.action.PACKAGE_CHANGED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: URI as data, so the filter needs this scheme for
        // them to match.
        filter.addDataScheme("package");
        context.registerReceiver(mAppReceiver, filter);
    }


    /**
     * 监听网络状态广播
     */
    private final BroadcastReceiver mNetChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION
                    .equals(intent.getAction())) {
                NetworkInfo mNetworkInfo = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (mNetworkInfo != null) {
                    // A connected, available Wi-Fi or mobile network restarts work; a connected
                    // network of another type, such as Ethernet, does nothing, and any state other
                    // than connected-and-available is logged as a disconnect.
                    if (NetworkInfo.State.CONNECTED == mNetworkInfo.getState() && mNetworkInfo.isAvailable()) {
                        if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            //判断是不是连上WIFI或者数据网络
                            LogUtils.log(getConnectionType(mNetworkInfo.getType()) + "连上");

                            // On each reconnect the boot service is started again, push is
                            // restarted, NdevorUpdater runs its heartbeat check, and the OS
                            // download resumes unless Constants.getOSUpdateCancel() is set.
                            BootAdapter.startService(context);

                            PushUtils.restart(context);

                            NdevorUpdater.getInstance().checkHeartBeet();

                            if (!Constants.getOSUpdateCancel()) {
                                OSUpdater.getInstance().downLoad();
                            }
                        }
                    } else {
                        LogUtils.log(getConnectionType(mNetworkInfo.getType()) + "断开");
                    }
                }
            }
        }

        /**
         * 获取连接类型
         *
         * @param type int型
         * @return String 类型
         */
        private String getConnectionType(int type) {
            // Types other than mobile and Wi-Fi keep the generic label.
            String connType = "网络";
            if (type == ConnectivityManager.TYPE_MOBILE) {
                connType = "3G网络数据";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                connType = "WIFI网络";
            }
            return connType;
        }

    };

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each minute the OS download is retried only while update params exist and the update
            // is not cancelled, then the stored timer policy is reapplied; a null policy skips
            // that step.
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                //检测OS升级任务
                if (Constants.getOSUpdateParams() != null && !Constants.getOSUpdateCancel()) {
                    OSUpdater.getInstance().downLoad();
                }
                //执行应用定时策略
                PolicyBean policyBean = Constants.getAppTimerPolicy();
                if (policyBean != null) {
                    ProfileTask.getInstance().profileAction(policyBean, true, true);
                }
            }
        }
    };

    /**
     * 处理未操作超时广播
     */
    private final BroadcastReceiver mPowerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.log("收到未操作超时广播");
            // Every broadcast is logged first, but only POWER_ACTION loads the video ad from
            // cache.
            if (POWER_ACTION.equals(action)) {
                //设置视屏广告显示数据
                AdTask.getInstance().setAdVideoFromCache();
            }
        }
    };

    private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                LogUtils.log("收到广播屏幕状态 = 点亮");
                // A non-empty recovery cache is parsed as a PolicyBean and reapplied on screen-on;
                // an empty one only logs.
                String cache = Constants.getRecoverJsonCache();
                if (!StringUtils.isEmpty(cache)) {
                    LogUtils.log("查询到有策略设置缓存,开始设置缓存中的策略");
                    PolicyBean policyBean = JsonUtils.fromJson(cache, PolicyBean.class);
                    ProfileTask.getInstance().cacheAction(policyBean);
                } else {
                    LogUtils.log("没有查询到有扫描头设置缓存");
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                LogUtils.log("收到广播屏幕状态 = 锁屏");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                LogUtils.log("收到广播屏幕状态 = 解锁");
            }
        }
    };

    private final BroadcastReceiver mAppReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.log("设备应用发生改变，广播 = " + action);
            // Any package install, add, change, replace or removal triggers a new upload of the
            // app list, with false passed through unchanged.
            ApkTask.getInstance().uploadNewlandList(false);
        }
    };

    private void initScreenVideoReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("screenvideo.action");
        context.registerReceiver(mScreenVideoReceiver, filter);
    }

    private final BroadcastReceiver mScreenVideoReceiver = new BroadcastReceiver() {
        /**
         * 广播接收到后 全屏幕播放视频
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.log("收到播放视频广播 = " + action);
            Intent videoIntent = new Intent();
            // The activity is named by string, and FLAG_ACTIVITY_NEW_TASK is needed because a
            // receiver's Context is not an Activity.
            videoIntent.setClassName(context.getPackageName(), "com.ixnevik.master.entry.ui.VideoActivity");
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(videoIntent);
        }
    };

    private void initTaskTimer(Context context) {
        // TimerTask here is the project's com.ixnevik.master.sdk.task.timer.TimerTask with a
        // static start, not java.util.TimerTask.
        TimerTask.start();
    }

}
