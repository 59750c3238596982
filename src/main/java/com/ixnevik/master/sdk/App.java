package com.ixnevik.master.sdk;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.ixnevik.library.core.app.InitAction;
import com.ixnevik.library.core.app.InitService;
import com.ixnevik.library.core.app.ManifestParser;
import com.ixnevik.library.core.util.ActivityUtils;
import com.ixnevik.library.core.util.ContextUtils;
import com.ixnevik.master.sdk.receiver.BootAdapter;
import com.ixnevik.master.sdk.util.AppUtils;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Application entry point. It publishes itself through getInstance() and runs the InitAction list
 * parsed from the manifest.
 */
public class App extends MultiDexApplication {

    private static App sAPP;

    private Handler mMainHandler;

    public static App getInstance() {
        return sAPP;
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This is set before any init action runs, because the actions receive sAPP and may call
        // getInstance().
        sAPP = this;

        // Bound to the main looper, so any thread can post UI work through getMainHandler().
        mMainHandler = new Handler(Looper.getMainLooper());

        ContextUtils.setApp(sAPP);

        ManifestParser manifestParser = new ManifestParser(this);
        List<InitAction> initActions = manifestParser.parseActionOnApp();

        // Registered before the init actions so that activities opened by an action are already
        // tracked.
        initActivityLife();

        if (initActions != null && initActions.size() > 0) {

            String packageName = getPackageName();
            String processName = AppUtils.getCurrentProcessName(sAPP);

            // Sorts in descending order, so a higher initOrder runs first. For example, orders 10,
            // 5 and 1 run in that order.
            Collections.sort(initActions, (o1, o2) -> o2.initOrder() - o1.initOrder());
            for (int i = 0; i < initActions.size(); i++) {
                final InitAction action = initActions.get(i);

                // An action without initOnMultiProcess runs only in the main process, whose name
                // equals the package name.
                if (action.initOnMultiProcess() || packageName.equals(processName)) {
                    long start = System.currentTimeMillis();
                    if (action.canOnBackground()) {
                        InitService.execute(() -> action.onInit(sAPP));
                    } else {
                        action.onInit(sAPP);
                    }
                    // For background actions this time only covers handing the work to
                    // InitService, not the init itself.
                    long end = System.currentTimeMillis();

                    Log.e("initTime", action.getClass().getName() + "用时：" + (end - start));
                }
            }
        }
    }

    Executor scanExecutor = Executors.newSingleThreadExecutor();
    Instrumentation inst = new Instrumentation();

    @Override
    public void onTerminate() {
        super.onTerminate();

        // BootAdapter.startServiceForce is called with the application instance after the base
        // teardown.
        BootAdapter.startServiceForce(getInstance());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initActivityLife() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityUtils.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityUtils.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The current activity is cleared on pause, so it stays null until the next
                // activity resumes.
                ActivityUtils.setCurrentActivity(null);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityUtils.removeActivity(activity);
            }
        });
    }

    /**
     * Sends key 242 down and up every 2 s, starting after a first 2 s delay.
     */
    void testKeyTimer() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // sendKeyDownUpSync must not run on the main thread. The single-thread executor
                // also sends each key one after another.
                scanExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        inst.sendKeyDownUpSync(242);
                    }
                });
            }
        }, 2 * 1000, 2 * 1000);
    }
}
