/*
 * Stand-in for the device's installer (a firmware system app), which answers the broadcast
 * "elmeno.action.INSTALL_APK_ACTION" (extras pkg_path, uid, run_after_finish): it installs the APK
 * into the package manager and replies with "elmeno.action.INSTALL_RESULT", extras "uid" (the
 * request's) and "install.result.extra.status" (1 installed, 0 failed). The device registers it;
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

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;

public class InstallApkReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        context.registerReceiver(new InstallApkReceiver(), new IntentFilter("elmeno.action.INSTALL_APK_ACTION"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent reply = new Intent("elmeno.action.INSTALL_RESULT");
        reply.putExtra("uid", intent.getStringExtra("uid"));
        reply.putExtra("install.result.extra.status", install(context, intent.getStringExtra("pkg_path")) ? 1 : 0);
        context.sendBroadcast(reply);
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
