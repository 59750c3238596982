package com.ixnevik.master.sdk.util;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import com.ixnevik.library.core.util.ShellUtils;
import com.ixnevik.library.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns this app's accessibility service on or off by editing the secure setting, a
 * colon-separated list of flattened component names.
 */
public class AccessUtils {
    /**
     * 自动关闭辅助功能设置
     */
    public static void autoCloseAccessibilityService(Context context, Class<? extends AccessibilityService> clses) {
        // 判断辅助功能是否开启
        if (AccessUtils.isStartAccessibilityServiceEnable(context)) {
            // 获取系统的辅助功能
            String settingValue = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // 本应用辅助功能的组件名
            ComponentName componentName = new ComponentName(context, clses.getCanonicalName());
            // Only an entry preceded by ':' is removed, so a name at the very start of the list is
            // kept.
            String serviceName = componentName.flattenToString();
            // 移除以:拼接的该组件名
            String settingValueReset = settingValue.replace(":" + serviceName, "");

            // 将剩余的辅助功能写回secure
            Settings.Secure.putString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                    settingValueReset);
        }

    }

    /**
     * 自动开启辅助功能设置
     */
    public static void autoOpenAccessibilityService(Context context, Class<? extends AccessibilityService> clses) {
        // 判断辅助功能是否开启
        if (!AccessUtils.isStartAccessibilityServiceEnable(context)) {
            // 获取系统的辅助功能
            String settingValue = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            StringBuilder stringBuilder = new StringBuilder();
            // 判断系统中是否包已经包含你的辅助功能的包名
            ComponentName componentName = new ComponentName(context, clses.getCanonicalName());
            String serviceName = componentName.flattenToString();
            // contains is a substring test, so a longer entry that includes this name also counts
            // as present.
            if (settingValue != null && settingValue.contains(serviceName)) {
                // 已包含，保持原值
                stringBuilder.append(settingValue);
            } else {
                // 不包含，在末尾以:添加该包名
                stringBuilder.append(settingValue);
                stringBuilder.append(":");
                stringBuilder.append(serviceName);
            }
            // 将:开启的应用首尾拼接传入secure
            Settings.Secure.putString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                    stringBuilder.toString());
            // The master switch must be on as well, or the listed services stay inactive.
            Settings.Secure.putInt(
                    context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        }
        //否则不需要开启辅助功能
    }

    /**
     * 检测辅助功能是否开启
     *
     * @param context 上下文
     * @return boolean 开启true，否则false
     */
    public static boolean isStartAccessibilityServiceEnable(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager)
                context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> accessibilityServices =
                accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        // Any enabled service whose id contains this package name counts, not only the class
        // passed to the toggles.
        for (AccessibilityServiceInfo info : accessibilityServices) {
            if (info.getId().contains(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void open() {
        String orgin = "settings get secure enabled_accessibility_services";
        // Runs without root (second argument false). successMsg holds the current list.
        ShellUtils.CommandResult result = ShellUtils.execCommand(orgin, false);
        String packageName = result.successMsg;
        // With an empty list, the service becomes the only entry.
        if (StringUtils.isEmpty(packageName))
            packageName = "com.ixnevik.master/com.ixnevik.master.entry.service.NdevorAccessService";
        else if (!packageName.contains("com.ixnevik.master/com.ixnevik.master.entry.service.NdevorAccessService"))
            packageName += ":com.ixnevik.master/com.ixnevik.master.entry.service.NdevorAccessService";
        packageName = "settings put secure enabled_accessibility_services " + packageName;
        /**开启辅助功能**/
        List<String> cmds = new ArrayList<>();
        cmds.add(packageName);//开启辅助功能
        cmds.add("settings put secure accessibility_enabled 1");
        // Both commands go in one call: the list is written first, then the master switch.
        ShellUtils.execCommand(cmds, false);
    }
}
