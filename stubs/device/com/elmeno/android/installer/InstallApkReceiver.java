/*
 * Stand-in for the device's installer (a firmware system app), which answers the broadcast
 * "elmeno.action.INSTALL_APK_ACTION" (extras pkg_path, uid, run_after_finish): it installs the APK
 * into the package manager and replies with "elmeno.action.INSTALL_RESULT", extras "uid" (the
 * request's) and "install.result.extra.status" (1 installed, 0 failed). It also answers the
 * uninstall request BroadcastManager.ACTION_UNINSTALL_SILENT: it removes the package and sends
 * ACTION_PACKAGE_REMOVED, as the system does. The device registers it;
 * here the host does, with register(context). Under Robolectric the package manager is
 * Robolectric's: the APK is parsed and added through its ShadowPackageParser/ShadowPackageManager,
 * reached by reflection because this code has no test dependency.
 */
package com.elmeno.android.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.elmeno.android.config.BroadcastManager;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;

public class InstallApkReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter("elmeno.action.INSTALL_APK_ACTION");
        filter.addAction(BroadcastManager.ACTION_UNINSTALL_SILENT);
        context.registerReceiver(new InstallApkReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BroadcastManager.ACTION_UNINSTALL_SILENT.equals(intent.getAction())) {
            String packageName = intent.getStringExtra(BroadcastManager.EXTRA_PACKAGE_NAME);
            if (uninstall(context, packageName)) {
                context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
            }
            return;
        }
        Intent reply = new Intent("elmeno.action.INSTALL_RESULT");
        reply.putExtra("uid", intent.getStringExtra("uid"));
        reply.putExtra("install.result.extra.status", install(context, intent.getStringExtra("pkg_path")) ? 1 : 0);
        context.sendBroadcast(reply);
    }

    private static boolean uninstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            Object pm = Class.forName("org.robolectric.Shadows").getMethod("shadowOf", PackageManager.class)
                    .invoke(null, context.getPackageManager());
            pm.getClass().getMethod("removePackage", String.class).invoke(pm, packageName);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean install(Context context, String path) {
        try {
            Object pkg = Class.forName("org.robolectric.shadows.ShadowPackageParser")
                    .getMethod("callParsePackage", Path.class).invoke(null, new File(path).toPath());
            Object pm = Class.forName("org.robolectric.Shadows").getMethod("shadowOf", PackageManager.class)
                    .invoke(null, context.getPackageManager());
            for (Method m : pm.getClass().getMethods()) {
                if (m.getName().equals("addPackageInternal") && pkg != null) {
                    m.invoke(pm, pkg);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
