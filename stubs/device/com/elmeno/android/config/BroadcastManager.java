/*
 * Stand-in for the device firmware's broadcast names (com.elmeno.android.config.BroadcastManager).
 * The code names ACTION_SCAN_CONFIG at compile time and looks the others up by reflection; those
 * absent here keep the code's own defaults. ACTION_UNINSTALL_SILENT is the device installer's
 * uninstall request, which the installer stand-in (InstallApkReceiver) answers.
 */
package com.elmeno.android.config;

public class BroadcastManager {
    public static final String ACTION_SCAN_CONFIG = "com.android.action.SCAN_CONFIG";
    public static final String ACTION_UNINSTALL_SILENT = "elmeno.action.UNINSTALL_APK_ACTION";
    public static final String EXTRA_PACKAGE_NAME = "extra_package_name";
}
