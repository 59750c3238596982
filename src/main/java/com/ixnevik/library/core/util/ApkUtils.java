/*
 * Queries the package manager about installed apps and APK files, and opens apps or their settings
 * page. It also installs or removes packages, either through the system installer screen or
 * silently. A silent install checks that the file parses as an APK, then tries, in order, a pm
 * shell command, a custom install broadcast that waits for a reply, and a PackageInstaller
 * session; each attempt runs only if the one before it failed. A silent uninstall tries pm, then a
 * custom system service reached by reflection, then a broadcast, and decides success by whether
 * the package is still installed. Both silent entry points are synchronized on the class.
 */
package com.ixnevik.library.core.util;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * APK安装、卸载与版本判断工具类
 *
 */
public class ApkUtils {

    /**
     * 检查APP是否安装
     */
    public static boolean isInstall(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data, so those count as installed here. A missing package shows up only as
            // NameNotFoundException.
            pm.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getAppVersionName(Context context) {
        // Falls back to "0" if looking up this app's own package throws.
        String versionName = "0";
        try {
            versionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        // Falls back to 0 if the lookup throws; versionCode is the legacy int field.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }


    /**
     * 根据包名获取APP信息
     */
    public static PackageInfo getAppInfo(Context context, String pkName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Stays null when the package is absent, so callers must check for null.
            packageInfo = pm.getPackageInfo(pkName,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo;
    }

    /**
     * 根据包名查询并自动启动APP
     */
    public static boolean openApp(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Looking the package up first means an unknown name ends in the catch and returns
            // false.
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> apps = pm
                    .queryIntentActivities(resolveIntent, 0);
            // Takes the first launcher activity the query returns; with none, nothing is started
            // and the method returns false.
            ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
            if (ri != null) {
                String packageName1 = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName1,
                        className);
                // NEW_TASK is needed because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                context.startActivity(intent);
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转到系统应用详情
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
        } else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
            // 2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
            final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packageName);
        }
        // NEW_TASK lets a non-Activity context open the settings screen on either branch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs the command and builds one string from all of stderr, a newline, then all of stdout.
     * For example, empty stderr and stdout "Success" give "\nSuccess". Returns null if starting
     * the process or reading from it throws, and the process is destroyed in finally either way.
     */
    private static String runCommand(String[] command) {
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        String result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int read = -1;
            process = processBuilder.start();
            errIs = process.getErrorStream();
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            inIs = process.getInputStream();
            while ((read = inIs.read()) != -1) {
                baos.write(read);
            }
            byte[] data = baos.toByteArray();
            // Decodes using the platform default charset.
            result = new String(data);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            IOUtils.close(inIs);
            IOUtils.close(errIs);
            if (process != null) process.destroy();
        }
        return result;
    }

    /**
     * Joins the lines with their line breaks dropped, so "Success\n" becomes "Success". The reader
     * is not closed here; callers close the stream.
     */
    private static String getStr(InputStream inputStream) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            builder.append(line);
        }
        return builder.toString();
    }

    public static boolean isApkFile(Context context, File apkFile) {
        final PackageInfo packageInfo = context.getPackageManager()
                .getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        return packageInfo != null;
    }

    public static PackageInfo getApkFilePackageInfo(Context context, File apkFile) {
        return context.getPackageManager()
                .getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
    }

    public static boolean containsHighVersionApp(Context context, String packageName, int versionCode) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // True only when the installed code is strictly greater, and false when the package is
        // missing. For example, installed 12 against 10 gives true, while 10 against 10 gives
        // false.
        return packageInfo != null && packageInfo.versionCode > versionCode;
    }

    public static boolean containsSameVersionApp(Context context, String packageName, int versionCode, String versionName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The version code and the version name must both match exactly.
        return packageInfo != null && packageInfo.versionCode == versionCode && packageInfo.versionName.equals(versionName);
    }


    /**
     * 检查APP是否安装
     */
    public static boolean isInstalledApp(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Unlike isInstall, this does not count packages that were uninstalled but kept their
            // data, and it logs nothing on a miss.
            return pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hashes this app's first signing certificate with SHA-1 and formats it as upper-case hex
     * pairs joined by colons. For example, bytes 0x0A and 0xFF give "0A:FF". Returns null if the
     * package or the algorithm cannot be found.
     */
    public static String getSHA1(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] certAry = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicCertB = md.digest(certAry);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicCertB.length; i++) {
                // The mask widens the signed byte to the range 0 to 255, so -1 becomes "ff"
                // instead of "ffffffff".
                String appendString = Integer.toHexString(0xFF & publicCertB[i])
                        .toUpperCase(Locale.US);
                // Pads single digits, so 0x0A prints as "0A" rather than "A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString).append(":");
            }
            String out = hexString.toString();
            // Drops the trailing colon the loop leaves after the last pair.
            return out.substring(0, out.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void installByInstaller(Context context, File apkFile) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // Hands setting the APK's data URI and package-archive MIME type to FileProvider7.
        FileProvider7.setIntentDataAndType(context,
                intent, "application/vnd.android.package-archive", apkFile, true);
        // Lets a non-Activity context start the installer screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public synchronized static boolean installSilent(final Context context, final File apkFile) {
        // Makes the APK readable by other processes (mode 644) so the installer can read it. A
        // failure here is only logged, and the install attempts still run.
        final String[] chmod = new String[]{"chmod", "644", apkFile.getAbsolutePath()};
        try {
            Runtime.getRuntime().exec(chmod);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A file that does not parse stops here with false, before any install attempt.
        PackageInfo pi = getApkFilePackageInfo(context, apkFile);
        if (pi == null) {
            return false;
        }
        // Each fallback runs only after the previous one returned false; the first success ends
        // the chain.
        boolean silentSuccess = Silent.installSilent0(context, apkFile);
        if (!silentSuccess) {
            silentSuccess = Silent.installSilent1_NewlandBroadcast(context, apkFile);
        }
        if (!silentSuccess) {
            silentSuccess = Silent.installSilent2_NewlandSession(context, apkFile);
        }
        return silentSuccess;
    }

    public synchronized static boolean uninstallSilent(Context context, String packageName) {
        boolean uninstalled = Silent.uninstallSilent0(context, packageName);
        if (!uninstalled) {
            uninstalled = Silent.uninstallSilent2(context, packageName);
        }
        if (!uninstalled) {
            // The result of this last attempt is ignored, because the answer below comes from
            // re-checking the package itself.
            Silent.uninstallSilent3(context, packageName);
        }
        // Even when every attempt reports failure, a package that is in fact gone yields true.
        return !isInstall(context, packageName);
    }

    private static class Silent {

        private static boolean installSilent0(Context context, File apkFile) {
            PackageInfo pi = getApkFilePackageInfo(context, apkFile);
            if (pi == null) {
                return false;
            }
            // Runs pm install with the calling app named as installer, for user 0, with -r to
            // replace an existing install.
            String[] installCommand = new String[]{"pm", "install", "-i", context.getPackageName(), "--user", "0", "-r", apkFile.getAbsolutePath()};
            InputStream inputStream = null;
            try {
                Runtime runtime = Runtime.getRuntime();
                Process process = runtime.exec(installCommand);
                inputStream = process.getInputStream();
                // Reading stdout to end of stream in effect waits until pm stops writing.
                String res = ApkUtils.getStr(inputStream);
                // Success needs both "success" in the output and the package named in the APK to
                // be installed afterwards.
                return res.toLowerCase().contains("success") && isInstall(context, pi.applicationInfo.packageName);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return false;
            } finally {
                IOUtils.close(inputStream);
            }
        }

        private static boolean installSilent1_NewlandBroadcast(final Context context, final File apkFile) {
            PackageInfo pi = getApkFilePackageInfo(context, apkFile);
            if (pi == null) {
                return false;
            }
            // Tags the request with a fresh id so only the reply to this request is counted.
            final String requestId = UIDUtils.newID();
            final CountDownLatch latch = new CountDownLatch(1);
            final AtomicBoolean result = new AtomicBoolean(false);
            // Registered without a Handler, so onReceive runs on the main thread. If this method
            // is called on the main thread, the reply cannot arrive before the wait below times
            // out.
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String installPackageUUID = intent.getStringExtra("uid");
                    // endsWith matches when the reply's uid equals the request id or is a suffix
                    // of it.
                    if (installPackageUUID != null && requestId.endsWith(installPackageUUID)) {
                        // Status 1 counts as success; a missing status defaults to 0, which counts
                        // as failure.
                        int status = intent.getIntExtra("install.result.extra.status", 0);
                        if (status == 1) {
                            result.set(true);
                        } else {
                            result.set(false);
                        }
                        latch.countDown();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("elmeno.action.INSTALL_RESULT");
            context.registerReceiver(receiver, filter);
            final Intent installIntent = new Intent("elmeno.action.INSTALL_APK_ACTION");
            installIntent.putExtra("pkg_path", apkFile.getAbsolutePath());
            installIntent.putExtra("run_after_finish", false);
            installIntent.putExtra("uid", requestId);
            context.sendBroadcast(installIntent);

            try {
                //noinspection ResultOfMethodCallIgnored
                latch.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                // Wrapped so that an unregister failure does not escape.
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            // Even a success reply still needs the package to be present afterwards.
            return result.get() && isInstall(context, pi.applicationInfo.packageName);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private static boolean installSilent2_NewlandSession(Context context, File apkFile) {
            // PackageInstaller exists only from Lollipop on, so older devices skip this step with
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return NdevorSilentInstall.installApk(context, apkFile);
            } else {
                return false;
            }
        }

        private static boolean uninstallSilent0(Context context, String packageName) {
            // Removes the package for user 0 only.
            String[] uninstallCommand = new String[]{"pm", "uninstall", "--user", "0", packageName};
            InputStream inputStream = null;
            try {
                Runtime runtime = Runtime.getRuntime();
                Process process = runtime.exec(uninstallCommand);
                // Blocks until pm exits before its output is read.
                process.waitFor();
                inputStream = process.getInputStream();
                String res = ApkUtils.getStr(inputStream);
                // Needs both "success" in the output and the package to be gone.
                return res.toLowerCase().contains("success") && !isInstall(context, packageName);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return false;
            } finally {
                IOUtils.close(inputStream);
            }
        }

        private static boolean uninstallSilent1(Context context, String packageName) {
            // runCommand returns stderr followed by stdout, or null if the process could not be
            // run.
            String result = ApkUtils.runCommand(new String[]{"pm", "uninstall", packageName});
            if (result != null && result.toLowerCase().contains("success")) {
                return !isInstall(context, packageName);
            } else {
                return false;
            }
        }

        private static boolean uninstallSilent2(Context context, String packageName) {
            // If the service cannot be reached, the method only reports whether the package is
            // still installed.
            Object nlsCustomService = getNLSCustomService();
            if (nlsCustomService != null) {
                try {
                    Method uninstallApk = nlsCustomService.getClass().getMethod("uninstallApk", String.class);
                    long time = System.currentTimeMillis();
                    // Failures of the reflective call are logged, and the outcome is still decided
                    // by the installed check below.
                    uninstallApk.invoke(nlsCustomService, packageName);
                    // Logs how long the call took, in milliseconds, at error level under the tag
                    // uninstall_time.
                    Log.e("uninstall_time", "" + ((System.currentTimeMillis()) - time));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return !isInstall(context, packageName);
        }

        private static Object getNLSCustomService() {
            try {
                // ServiceManager is a hidden platform class, so it is reached by reflection.
                Class serviceManagerClass = Class.forName("android.os.ServiceManager");
                Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
                Object serviceManagerObj = serviceManagerClass.newInstance();
                // getService is static, so the instance passed to invoke is ignored.
                IBinder remoteBinder = (IBinder) getServiceMethod.invoke(serviceManagerObj, "nlscustomservice");

                // Stub.asInterface wraps the binder in the service interface. Any missing class or
                // method, or a failed newInstance, lands in the catch and yields null.
                Class stubClass = Class.forName("android.os.INLSCustomService$Stub");
                Method asInterfaceMethod = stubClass.getDeclaredMethod("asInterface", new Class[]{IBinder.class});
                return asInterfaceMethod.invoke(stubClass, remoteBinder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private static boolean uninstallSilent3(final Context context, final String applicationId) {
            // The action name is read from a static field of a class looked up by name. It has no
            // default, so if that class or field is missing the method gives up with false.
            String ACTION_UNINSTALL_SILENT = getStringFieldValue("com.elmeno.android.config.BroadcastManager", "ACTION_UNINSTALL_SILENT", null);
            // The extra key falls back to extra_package_name when the field cannot be read.
            String EXTRA_PACKAGE_NAME = getStringFieldValue("com.elmeno.android.config.BroadcastManager", "EXTRA_PACKAGE_NAME", "extra_package_name");
            if (ACTION_UNINSTALL_SILENT == null) {
                return false;
            }
            final CountDownLatch latch = new CountDownLatch(1);
            final AtomicBoolean result = new AtomicBoolean(false);
            IntentFilter intentFilter = new IntentFilter();
            // Listens for the system package-removed broadcast; the package data scheme is needed
            // for it to match.
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addDataScheme("package");
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    String action = arg1.getAction();
                    // A removal broadcast with no data ends the wait and records failure.
                    if (arg1.getData() == null) {
                        result.set(false);
                        latch.countDown();
                        return;
                    }
                    String receivedPackageName = arg1.getData().getSchemeSpecificPart();
                    // Only the removal of the target package releases the latch; other packages
                    // are ignored.
                    if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && applicationId.equals(receivedPackageName)) {
                        result.set(true);
                        latch.countDown();
                    }
                }
            };
            context.registerReceiver(receiver, intentFilter);
            Intent intent = new Intent(ACTION_UNINSTALL_SILENT);
            intent.putExtra(EXTRA_PACKAGE_NAME, applicationId);
            context.sendBroadcast(intent);
            try {
                // Waits up to 10 seconds. The value returned comes from the isInstall check below,
                // not from result.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            return !isInstall(context, applicationId);
        }

        private static String getStringFieldValue(String className, String fieldName, String defaultValue) {
            String value;
            try {
                // Field.get ignores its argument for a static field. Any reflection or cast
                // failure yields defaultValue.
                value = (String) Class.forName(className).getDeclaredField(fieldName).get(fieldName);
            } catch (Exception e) {
                value = defaultValue;
            }
            return value;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private static class NdevorSilentInstall {

            /**
             * Creates a full-install session sized to the file, streams the APK into it, then
             * commits. Returns false if the file is missing, if session creation fails with -1, or
             * if copying fails.
             */
            private static boolean installApk(Context context, File apkFile) {
                if (!apkFile.exists()) {
                    return false;
                }
                PackageManager pm = context.getPackageManager();
                PackageInstaller installer = pm.getPackageInstaller();
                PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                // Restricts the install to internal storage.
                params.setInstallLocation(PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY);
                params.setSize(apkFile.length());
                int sessionId = createSession(installer, params);
                boolean copySuccess = false;
                if (sessionId != -1) {
                    copySuccess = copyInstallFile(installer, sessionId, apkFile.getAbsolutePath());
                }
                // Short-circuit && means the commit runs only after a successful copy.
                return copySuccess && execInstallCommand(installer, sessionId, context);
            }

            private static boolean copyInstallFile(PackageInstaller installer, int sessionId, String apkPath) {
                InputStream in = null;
                OutputStream out = null;
                PackageInstaller.Session session = null;
                boolean success = false;
                try {
                    File apkFile = new File(apkPath);
                    session = installer.openSession(sessionId);
                    // Writes the whole file as one entry named base.apk, from offset 0, with its
                    // known length.
                    out = session.openWrite("base.apk", 0, apkFile.length());
                    in = new FileInputStream(apkPath);
                    byte[] buffer = new byte[65536];
                    int c;
                    while ((c = in.read(buffer)) != -1) {
                        out.write(buffer, 0, c);
                    }
                    // fsync makes sure the written bytes reach storage before the stream and
                    // session are closed.
                    session.fsync(out);
                    success = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(out);
                    closeQuietly(in);
                    // Closing only releases this handle; the session stays available by id for the
                    // later commit.
                    closeQuietly(session);

                }
                return success;
            }

            private static int createSession(PackageInstaller installer, PackageInstaller.SessionParams params) {
                int sessionId = -1;
                try {
                    sessionId = installer.createSession(params);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return sessionId;
            }

            /**
             * Commits with a broadcast PendingIntent that receives the status. A true result means
             * only that the commit was issued, because the install outcome arrives later through
             * that broadcast.
             */
            private static boolean execInstallCommand(PackageInstaller installer, int sessionId, Context context) {
                boolean result = true;
                PackageInstaller.Session session = null;
                try {
                    String action = "com.elmeno.action_silent_install";
                    session = installer.openSession(sessionId);
                    final Intent intent = new Intent(action);
                    PendingIntent pendingIntent =
                            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    session.commit(pendingIntent.getIntentSender());
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                } finally {
                    closeQuietly(session);
                }
                return result;
            }

            /**
             * Close errors are only logged, so cleanup of the other resources still goes ahead.
             */
            private static void closeQuietly(Closeable closeable) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
