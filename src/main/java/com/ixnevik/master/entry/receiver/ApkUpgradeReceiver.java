/*
 * Handles package-added broadcasts under two action names: it works out which package was added
 * and, when that package is this app, relaunches the splash screen. The transfer service is
 * started after every matching broadcast, whichever package was added.
 */
package com.ixnevik.master.entry.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevik.master.entry.ui.SplashActivity;
import com.ixnevik.master.sdk.module.AutoStartAdapter;

public class ApkUpgradeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("elmeno.intent.action.PACKAGE_ADDED".equals(intent.getAction())
                || "android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
            String packageName = intent.getStringExtra("extra_package");
            // Falls back to the package in the intent's data ("package:<name>") when the extra is
            // missing or empty.
            if (packageName == null || packageName.length() == 0) {
                packageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
            }
            // The comparison is called on this app's own name, so a packageName that is still null
            // just fails the check.
            if (context.getPackageName().equals(packageName)) {
                //给自己升级了
                Intent i = new Intent(context, SplashActivity.class);
                // A receiver's context has no activity task to join, so starting an activity from
                // here needs FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
            AutoStartAdapter.startTransService();
        }
    }
}
