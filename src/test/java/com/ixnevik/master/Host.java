package com.ixnevik.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.android.server.bcr.BCRService;
import com.android.server.bcr.IBCRService;
import com.elmeno.android.installer.InstallApkReceiver;
import com.elmeno.nlsbackuprecovery.service.BackupRecoveryService;
import com.ixnevik.master.stub.StubServers;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.Map;

/**
 * Does the host's part under Robolectric, and no more: it starts the stand-in servers, points the
 * settings at them, registers the device stand-ins' binders and the installer, hands the bound
 * services' binders (MqttService, the backup/recovery service) to bindService, keeps the device's
 * log, runs the services that the app starts, and fires the alarms that fall due.
 */
public final class Host {
    private static StubServers sServers;
    private static final Map<ComponentName, ServiceController<? extends Service>> sServices = new HashMap<>();
    private static final Set<ShadowAlarmManager.ScheduledAlarm> sFired =
            Collections.newSetFromMap(new IdentityHashMap<ShadowAlarmManager.ScheduledAlarm, Boolean>());

    private Host() {
    }

    /** The stand-in servers, started once for the whole run. */
    public static synchronized StubServers servers() {
        if (sServers == null) {
            try {
                File ftpRoot = Files.createTempDirectory("ftp").toFile();
                sServers = StubServers.start(ftpRoot);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sServers;
    }

    /** Points the app's settings at the stand-in servers. */
    public static void writeSettings(Context context) {
        StubServers s = servers();
        context.getSharedPreferences("master_config", Context.MODE_PRIVATE).edit()
                .putString("ndevor_baseurl", s.baseUrl())
                .putString("mqtt_url", s.mqttUrl())
                .putString("log_url", s.baseUrl())
                .putString("logurl", s.ftpUrl())
                .commit();
    }

    /** Registers the device's system services and the MQTT service binder, as the device would. */
    public static void registerDevice(Application app) {
        sServices.clear();
        sFired.clear();
        ShadowServiceManager.addBinderService("bcr_service", IBCRService.class, new BCRService(app));
        InstallApkReceiver.register(app);
        bind(app, new Intent(app, MqttService.class), MqttService.class);
        bind(app, new Intent().setComponent(new ComponentName("com.elmeno.nlsbackuprecovery",
                BackupRecoveryService.class.getName())), BackupRecoveryService.class);
        keepLog();
    }

    /** Hands the service's binder to bindService for the intent. */
    private static void bind(Application app, Intent intent, Class<? extends Service> service) {
        ServiceController<? extends Service> controller = Robolectric.buildService(service, intent).create();
        sServices.put(intent.getComponent(), controller);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), controller.get().onBind(intent));
    }

    /** Keeps the device's log (android.util.Log) in the file LOGCAT_LOG, which the logcat stand-in dumps. */
    private static void keepLog() {
        String log = System.getenv("LOGCAT_LOG");
        if (log == null) {
            return;
        }
        try {
            if (ShadowLog.stream != null && ShadowLog.stream != System.out) {
                ShadowLog.stream.close();
            }
            new File(log).getParentFile().mkdirs();
            ShadowLog.stream = new PrintStream(new FileOutputStream(log), true, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until nothing is left to do now: started services run, due alarms
     * fire. Waits up to maxMillis for work on other threads (network replies) to come back.
     */
    public static void run(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        do {
            boolean busy = step();
            while (busy) {
                busy = step();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private static boolean step() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        boolean busy = false;
        ShadowApplication shadowApp = shadowOf(app);
        Intent started;
        while ((started = shadowApp.getNextStartedService()) != null) {
            startService(app, started);
            busy = true;
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean elapsed = alarm.getType() == AlarmManager.ELAPSED_REALTIME
                    || alarm.getType() == AlarmManager.ELAPSED_REALTIME_WAKEUP;
            long now = elapsed ? SystemClock.elapsedRealtime() : ShadowSystem.currentTimeMillis();
            if (alarm.getTriggerAtMs() <= now && sFired.add(alarm)) {
                alarms.fireAlarm(alarm);
                busy = true;
            }
        }
        return busy;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void startService(Application app, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
            component = resolved == null ? null
                    : new ComponentName(resolved.serviceInfo.packageName, resolved.serviceInfo.name);
        }
        if (component == null) {
            return;
        }
        ServiceController controller = sServices.get(component);
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(component.getClassName()), intent).create();
            } catch (ClassNotFoundException e) {
                return;
            }
            sServices.put(component, controller);
        }
        controller.withIntent(intent).startCommand(0, 1);
    }

    /**
     * The app as the device starts it, with the host's part done first: the settings point at the
     * stand-in servers and the device's services are registered.
     */
    public static class HostApp extends com.ixnevik.master.sdk.App {
        @Override
        public void onCreate() {
            writeSettings(this);
            registerDevice(this);
            super.onCreate();
        }
    }

    /** Lets the clock move on, so that the alarms due by then fire. */
    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        run(200);
    }
}
