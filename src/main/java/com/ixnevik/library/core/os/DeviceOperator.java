/*
 * Drives device-level actions on a customized system image: silent install and uninstall, reboot,
 * shutdown, factory reset, Home key state, Wi-Fi IP configuration, key remapping, and package,
 * signature and Wi-Fi whitelists. Most actions are plain broadcasts with agreed action strings and
 * extras. Whitelist operations reach a singleton manager class, and install and uninstall can fall
 * back to a binder service; both are found by reflection at runtime. No method declares checked
 * exceptions. Failures are printed and turned into null, false, -1 or a 1000 default, or are
 * silently skipped, so callers cannot tell a refused action from an absent platform feature.
 */
package com.ixnevik.library.core.os;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceOperator {

    /**
     * Class names resolved by Class.forName on each call. On a device without these classes every
     * lookup fails and the fallbacks below apply.
     */
    private static final String BroadcastManager = "com.elmeno.android.config.BroadcastManager";
    private static final String WhiteListManager = "com.elmeno.android.whitelist.WhiteListManager";

    /**
     * These are field names read from BroadcastManager, not the actions themselves.
     * getStringFieldValue turns each into the real string value at runtime.
     */
    private static final String ACTION_INSTALL_SILENT = "ACTION_INSTALL_SILENT";
    private static final String ACTION_UNINSTALL_SILENT = "ACTION_UNINSTALL_SILENT";
    private static final String EXTRA_APK_PATH = "EXTRA_APK_PATH";
    private static final String EXTRA_PACKAGE_NAME = "EXTRA_PACKAGE_NAME";
    private static final String ACTION_DEVICE_REBOOT = "elmeno.intent.action.DEVICE_REBOOT";// 重启
    private static final String ACTION_DEVICE_SHUTDOWN = "elmeno.intent.action.DEVICE_SHUTDOWN";// 关机
    private static final String ACTION_DEVICE_HOMEKEY_STATE = "elmeno.action.HOMEKEY_SWITCH_STATE";
    private static final String ACTION_DEVICE_FACTORY_RESET = "elmeno.intent.action.DEVICE_FACTORY_RESET";// 恢复出厂设置

    /**
     * Prefers the broadcast route when BroadcastManager exposes the install action. Otherwise it
     * calls installApk(path, null) on the binder service. The service is fetched even when the
     * broadcast route is taken. If neither is available, nothing happens and nothing is reported.
     * A missing extra-name field falls back to "extra_apk_path".
     */
    public static void installApkSilent(Context mContext, String filePath) {
        Object service = getNLSCustomService();

        String actionName = getStringFieldValue(BroadcastManager, ACTION_INSTALL_SILENT, null);
        String extraName = getStringFieldValue(BroadcastManager, EXTRA_APK_PATH, "extra_apk_path");
        if (actionName != null) {
            Intent intent = new Intent(actionName);
            intent.putExtra(extraName, filePath);
            mContext.sendBroadcast(intent);
        } else {
            if (service != null) {
                try {
                    Method method = service.getClass().getMethod("installApk", String.class, String.class);
                    method.invoke(service, filePath, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns 2 when the broadcast was sent, 1 when the service call was attempted, and -1 when
     * neither path existed. The 1 is set after the try, so it is returned even if the invocation
     * threw. The call's duration in milliseconds is logged under "uninstall_time".
     */
    public static int uninstallApkSilent(Context mContext, String packageName) {
        int result = -1;
        Object service = getNLSCustomService();
        String actionName = getStringFieldValue(BroadcastManager, ACTION_UNINSTALL_SILENT, null);
        String extraName = getStringFieldValue(BroadcastManager, EXTRA_PACKAGE_NAME, "extra_package_name");
        if (actionName != null) {
            Intent intent = new Intent(actionName);
            intent.putExtra(extraName, packageName);
            mContext.sendBroadcast(intent);
            result = 2;
        } else {
            if (service != null) {
                try {
                    Method method = service.getClass().getMethod("uninstallApk", String.class);
                    long start = System.currentTimeMillis();
                    method.invoke(service, packageName);
                    long cost = System.currentTimeMillis() - start;
                    Log.e("uninstall_time", cost + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = 1;
            }
        }
        return result;
    }

    public static void reboot(Context mContext) {
        Intent intent = new Intent(ACTION_DEVICE_REBOOT);
        mContext.sendBroadcast(intent);
    }

    public static void shutdown(Context mContext) {
        Intent intent = new Intent(ACTION_DEVICE_SHUTDOWN);
        mContext.sendBroadcast(intent);
    }

    public static void enableHomeKey(Context mContext, boolean enable) {
        Intent intent = new Intent(ACTION_DEVICE_HOMEKEY_STATE);
        intent.putExtra("ENABLE", enable);
        mContext.sendBroadcast(intent);
    }

    /**
     * Sends two broadcasts. The second uses the "com.google.android.c2dm.intent.RECEIVE" action
     * with a "from" extra of "google.com".
     */
    public static void factoryReset(Context mContext) {
        Intent intent = new Intent(ACTION_DEVICE_FACTORY_RESET);
        mContext.sendBroadcast(intent);

        Intent factoryReset_Intent = new Intent(
                "com.google.android.c2dm.intent.RECEIVE");
        factoryReset_Intent.putExtra("from", "google.com");
        mContext.sendBroadcast(factoryReset_Intent);
    }

    /**
     * The mode value is passed straight to setCheckMode; its meaning is defined by the whitelist
     * manager.
     */
    public static void setWhiteListMode(int mode) {
        try {
            Object whiteListManager = getWhiteListManager();
            if (whiteListManager == null) {
                return;
            }
            whiteListManager.getClass().getMethod("setCheckMode", int.class).invoke(whiteListManager, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a package to the prefix whitelist. It copies the array into an ArrayList because
     * Arrays.asList is fixed-size and cannot be added to. It returns true without writing if the
     * package is already listed. It returns false for a null name, a missing manager or any
     * reflection failure.
     */
    public static boolean addAppWhiteList(String packageName) {
        if (packageName == null) {
            return false;
        }

        try {
            Object whiteListManager = getWhiteListManager();
            if (whiteListManager == null) {
                return false;
            }

            String[] pkgPrefixs = (String[]) whiteListManager.getClass().getMethod("getPkgPrefixs").invoke(whiteListManager);

            List<String> packageNamePrefix = new ArrayList<>();
            if (pkgPrefixs != null && pkgPrefixs.length > 0) {
                packageNamePrefix.addAll(Arrays.asList(pkgPrefixs));
            }

            // A lone wildcard is replaced rather than kept. For example, ["*"] plus "com.a"
            // becomes ["com.a"], but ["*", "com.b"] keeps the "*".
            if ((packageNamePrefix.size() == 1) && (packageNamePrefix.contains("*"))) {
                packageNamePrefix.remove("*");
            }

            if (packageNamePrefix.contains(packageName)) {
                return true;
            }

            packageNamePrefix.add(packageName);
            pkgPrefixs = new String[packageNamePrefix.size()];
            packageNamePrefix.toArray(pkgPrefixs);
            // Wrapping the array in Object[] makes invoke pass it as the single String[] argument
            // instead of spreading its elements as varargs.
            whiteListManager.getClass().getMethod("setPkgPrefixs", new Class[]{String[].class}).invoke(whiteListManager, new Object[]{pkgPrefixs});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Builds a SignatureInfo(0, packageName, signature, name) reflectively and registers it. A
     * null signature skips the call, a null name becomes "unknown", and packageName is passed
     * through even if null.
     */
    public static void addWhiteListApkSignature(String packageName, String signBase64String, String name) {
        if (signBase64String == null) {
            return;
        }

        try {
            Object whiteListManager = getWhiteListManager();
            if (whiteListManager == null) {
                return;
            }

            Class<?> SignatureInfo = Class.forName("com.elmeno.android.whitelist.SignatureInfo");
            Constructor<?> ctor = SignatureInfo.getConstructor(int.class, String.class, String.class, String.class);
            if (name == null) {
                name = "unknown";
            }

            Object signInfo = ctor.newInstance(0, packageName, signBase64String, name);
            whiteListManager.getClass().getMethod("addSignatureInfo", SignatureInfo).invoke(whiteListManager, signInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever the manager is reachable, even if the package was not listed; in that
     * case nothing is written. Removing the last entry sends null to setPkgPrefixs rather than an
     * empty array.
     */
    public static boolean removeAppWhiteList(String packageName) {
        if (packageName == null) {
            return false;
        }

        try {
            Object whiteListManager = getWhiteListManager();
            if (whiteListManager == null) {
                return false;
            }

            String[] pkgPrefixs = (String[]) whiteListManager.getClass().getMethod("getPkgPrefixs").invoke(whiteListManager);
            List<String> packageNamePrefix = new ArrayList<String>();
            if (pkgPrefixs != null && pkgPrefixs.length > 0) {
                packageNamePrefix.addAll(Arrays.asList(pkgPrefixs));
            }

            if (packageNamePrefix.contains(packageName)) {
                packageNamePrefix.remove(packageName);

                pkgPrefixs = null;
                if (packageNamePrefix.size() > 0) {
                    pkgPrefixs = new String[packageNamePrefix.size()];
                    packageNamePrefix.toArray(pkgPrefixs);
                }

                whiteListManager.getClass().getMethod("setPkgPrefixs", String[].class).invoke(whiteListManager, new Object[]{pkgPrefixs});
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static String getAppWhiteList() {
        String result = null;
        try {
            Object whiteListManager = getWhiteListManager();
            if (whiteListManager == null) {
                return null;
            }

            String[] pkgPrefixs = (String[]) whiteListManager.getClass().getMethod("getPkgPrefixs").invoke(whiteListManager);
            if (pkgPrefixs != null && pkgPrefixs.length > 0) {
                // Arrays.toString gives "[a, b]". Stripping the brackets and all whitespace yields
                // "a,b". Whitespace inside an entry is removed too. The result stays null when the
                // list is empty or unavailable.
                result = Arrays.toString(pkgPrefixs).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void setWifiWhiteListCheckMode(int mode) {
        try {
            Object whiteListManager = getWhiteListManager();
            if (whiteListManager == null) {
                return;
            }
            whiteListManager.getClass().getMethod("setWifiWhiteListCheckMode", int.class).invoke(whiteListManager, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getWifiWhiteListCheckMode() {
        // 1000 is returned unchanged when the manager is missing or the call fails. The cast
        // unboxes the Integer that invoke returns.
        int mode = 1000;
        try {
            Object whiteListManager = getWhiteListManager();
            if (whiteListManager == null) {
                return mode;
            }

            mode = (int) whiteListManager.getClass().getMethod("getWifiWhiteListCheckMode").invoke(whiteListManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * Adds an SSID only if it is absent. A null or empty current list is replaced by a one-element
     * array. No null check is made on ssid.
     */
    public static void addWifiWhiteList(String ssid) {
        try {
            Object whiteListManager = getWhiteListManager();
            if (whiteListManager == null) {
                return;
            }

            String[] ssids = (String[]) whiteListManager.getClass().getMethod("getWifiAPWhiteList").invoke(whiteListManager);
            if (ssids == null || ssids.length == 0) {
                ssids = new String[]{ssid};
            } else {
                List<String> ssidList = new ArrayList<>();
                ssidList.addAll(Arrays.asList(ssids));
                if (!ssidList.contains(ssid)) {
                    ssidList.add(ssid);
                }

                ssids = new String[ssidList.size()];
                ssids = ssidList.toArray(ssids);
            }

            whiteListManager.getClass().getMethod("setWifiAPWhiteList", String[].class).invoke(whiteListManager, new Object[]{ssids});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole Wi-Fi whitelist with the given array, which may be null.
     */
    public static void setWifiAPWhiteList(String[] ssids) {
        try {
            Object whiteListManager = getWhiteListManager();
            if (whiteListManager == null) {
                return;
            }

            whiteListManager.getClass().getMethod("setWifiAPWhiteList", String[].class).invoke(whiteListManager, new Object[]{ssids});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeWifiWhiteList(String ssid) {
        try {
            Object whiteListManager = getWhiteListManager();
            if (whiteListManager == null) {
                return;
            }

            String[] ssids = (String[]) whiteListManager.getClass().getMethod("getWifiAPWhiteList").invoke(whiteListManager);
            if (ssids == null || ssids.length == 0) {
                return;
            }

            List<String> ssidList = new ArrayList<>();
            ssidList.addAll(Arrays.asList(ssids));
            // List.remove(Object) drops only the first matching entry. The list is written back
            // even when the SSID was not present.
            ssidList.remove(ssid);

            ssids = new String[ssidList.size()];
            ssids = ssidList.toArray(ssids);
            whiteListManager.getClass().getMethod("setWifiAPWhiteList", String[].class).invoke(whiteListManager, new Object[]{ssids});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getWifiWhiteList() {
        String result = null;

        try {
            Object whiteListManager = getWhiteListManager();
            if (whiteListManager == null) {
                return null;
            }

            String[] ssids = (String[]) whiteListManager.getClass().getMethod("getWifiAPWhiteList").invoke(whiteListManager);
            if (ssids == null || ssids.length == 0) {
                return null;
            }

            // Joined with commas and without trimming, unlike getAppWhiteList; null is returned
            // for an empty or missing list.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ssids.length; i++) {
                builder.append(ssids[i]);
                if (i < ssids.length - 1) {
                    builder.append(",");
                }
            }

            result = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 1-建立静态Wi-Fi连接，2-建立DHCP Wi-Fi连接，3-更新已连接Wi-Fi的IP配置, 4-更新已保存Wi-Fi的IP配置
    //ssid: Access Point Name，在有些情况下是加了双引号的
    // security: NONE、WEP、PSK、EAP
    // add: identity：身份验证字符串
    // add: eapType: PEAP_MSCHAP_v2、PEAP_GTC、PEAP_PAP、EAP_TTLS_MSCHAP_v2、TTLS_CHAP_v2、TLS
    // password:The password for Wi-Fi security
    // ip: Static IP Address
    // gateway : Static Gateway address
    // dns1: Static Dns IP address1
    // dns2: Static Dns IP address2
    // dhcp:  enable/disable dhcp
    public static void creatStaticWifiConnection(Context context, String ssid, String network, String password,
                                                 String ip, String gateway, String dns1, String dns2) {
        // All four Wi-Fi methods send the same action and differ only in their extras. This one
        // always sends dhcp=false together with the full static address set.
        Intent intent = new Intent("com.android.elmeno.WifiConfig");
        intent.putExtra("ssid", ssid);
        intent.putExtra("security", network);
        intent.putExtra("password", password);
        intent.putExtra("ip", ip);
        intent.putExtra("gateway", gateway);
        intent.putExtra("dns1", dns1);
        intent.putExtra("dns2", dns2);
        intent.putExtra("dhcp", false);
        context.sendBroadcast(intent);
    }

    // security: NONE、WEP、PSK、EAP
    // add: identity：身份验证字符串
    // add: eapType: PEAP_MSCHAP_v2、PEAP_GTC、PEAP_PAP、EAP_TTLS_MSCHAP_v2、TTLS_CHAP_v2、TLS
    public static void createDHCPWifiConnection(Context context, String ssid, String network, String identity,
                                                String password, String eapType) {
        // Carries identity and eapType for EAP networks and no IP fields.
        Intent intent = new Intent("com.android.elmeno.WifiConfig");
        intent.putExtra("ssid", ssid);
        intent.putExtra("security", network);
        intent.putExtra("identity", identity);
        intent.putExtra("password", password);
        intent.putExtra("eapType", eapType);
        intent.putExtra("dhcp", true);
        context.sendBroadcast(intent);
    }

    public static void updateConnectedWifiIPConfig(Context context, String ip, String gateway, String dns1,
                                                   String dns2, boolean dhcp) {
        // Carries no ssid, unlike updateSavedWifiIPConfig. With dhcp true only the flag is sent,
        // and the address arguments are ignored.
        Intent intent = new Intent("com.android.elmeno.WifiConfig");
        if (!dhcp) {
            intent.putExtra("ip", ip);
            intent.putExtra("gateway", gateway);
            intent.putExtra("dns1", dns1);
            intent.putExtra("dns2", dns2);
            intent.putExtra("dhcp", dhcp);
        } else {
            intent.putExtra("dhcp", dhcp);
        }

        context.sendBroadcast(intent);
    }

    public static void updateSavedWifiIPConfig(Context context, String ssid, String ip, String gateway, String dns1,
                                               String dns2, boolean dhcp) {
        Intent intent = new Intent("com.android.elmeno.WifiConfig");
        // Same as updateConnectedWifiIPConfig, plus the ssid that selects the saved network.
        if (!dhcp) {
            intent.putExtra("ssid", ssid);
            intent.putExtra("ip", ip);
            intent.putExtra("gateway", gateway);
            intent.putExtra("dns1", dns1);
            intent.putExtra("dns2", dns2);
            intent.putExtra("dhcp", dhcp);
        } else {
            intent.putExtra("ssid", ssid);
            intent.putExtra("dhcp", dhcp);
        }

        context.sendBroadcast(intent);
    }

    /***
     * 设置按键映射：全局
     * @param context
     * @param keyCodeName  按键名称，如KEYCODE_VOLUME_UP
     * @param keyCodeVlaue 目标值
     * @param multi 如果目标为组合键，需要加上缺省组合键值
     */
    public static void setKeyMap(Context context, String keyCodeName, int keyCodeVlaue, String multi) {
        Intent keyReMapIntent = new Intent("elmeno.intent.action.KEY_MAP");
        keyReMapIntent.putExtra("extra_target_keycode_name", keyCodeName);
        keyReMapIntent.putExtra("extra_new_keycode_value", keyCodeVlaue);
        // A null multi is sent as an empty string, so the extra is always present.
        if (multi != null) {
            keyReMapIntent.putExtra("extra_multi_key", multi);
        } else {
            keyReMapIntent.putExtra("extra_multi_key", "");
        }
        context.sendBroadcast(keyReMapIntent);
    }

    /**
     * getService is static, so the instance created by newInstance is ignored by invoke.
     * asInterface converts the returned binder into a callable proxy. Any failure, such as a
     * missing class, method or service, yields null.
     */
    private static Object getNLSCustomService() {
        try {
            Class<?> clazz = Class.forName("android.os.ServiceManager");
            Method getService = clazz.getMethod("getService", String.class);
            Object serviceManager = clazz.newInstance();
            IBinder mIBinder = (IBinder) getService.invoke(serviceManager, "nlscustomservice");
            Class<?> NLSCustomService = Class.forName("android.os.INLSCustomService$Stub");
            Method analysis = NLSCustomService.getDeclaredMethod("asInterface", IBinder.class);
            return analysis.invoke(NLSCustomService, mIBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same lookup pattern as getNLSCustomService but for "bcr_service"; it is public and returns
     * the proxy untyped.
     */
    public static Object getBCRService() {
        try {
            Class<?> clazz = Class.forName("android.os.ServiceManager");
            Method getService = clazz.getMethod("getService", String.class);
            Object serviceManager = clazz.newInstance();
            IBinder mIBinder = (IBinder) getService.invoke(serviceManager, "bcr_service");
            Class<?> IBCRService = Class.forName("com.android.server.bcr.IBCRService$Stub");
            Method analysis = IBCRService.getDeclaredMethod("asInterface", IBinder.class);
            return analysis.invoke(IBCRService, mIBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fetches the manager's static getInstance singleton. Every whitelist method repeats this
     * lookup per call, and null means the class or method is unavailable.
     */
    private static Object getWhiteListManager() {
        try {
            Class<?> whiteListManager = Class.forName(WhiteListManager);
            Method getInstance = whiteListManager.getMethod("getInstance");
            return getInstance.invoke(whiteListManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String getStringFieldValue(String className, String fieldName, String defaultValue) {
        String value;
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            // For a static field, the argument to get is ignored. Any failure, including a missing
            // class or field or a non-String value, returns defaultValue. For example, a missing
            // install-action field gives null, which routes installApkSilent to the service.
            value = (String) field.get(fieldName);
        } catch (Exception e) {
            value = defaultValue;
        }

        return value;
    }

}
