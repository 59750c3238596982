/*
 * Switches which screen the Home key opens by broadcasting the choice twice. The first broadcast
 * uses an action and extra names read by reflection from a platform class, or built-in defaults if
 * that fails. The second uses a fixed action and fixed extra names. Both carry the same enable
 * flag, package name and class name.
 */
package com.ixnevik.master.sdk.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;

/**
 * Home 键处理
 * 1 设置HOME键切换
 */
public class HomeKeyTask extends BaseTask {
    /**
     * These constants are resolved once, when the class is initialized, and each falls back to its
     * default string if the lookup fails.
     */
    public static final String ACTION_HOME_KEY_SWITCH = getFieldValue("ACTION_HOMEKEY_SWITCH_STATE",
            "elmeno.action.HOMEKEY_SWITCH_STATE");
    public static final String EXTRA_HOMEKEY_ENABLE = getFieldValue("EXTRA_HOMEKEY_ENABLE",
            "ENABLE");
    public static final String EXTRA_HOMEKEY_PACKAGE = getFieldValue("EXTRA_HOMEKEY_PACKAGE",
            "PACKAGENAME");
    public static final String EXTRA_HOMEKEY_CLASSNAME = getFieldValue("EXTRA_HOMEKEY_CLASSNAME",
            "CLASSNAME");

    private HomeKeyTask() {
        super();
    }

    public static HomeKeyTask getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 设置 HOME 键对应的界面
     *
     * @param context     上下文
     * @param enable      true 使用home 主界面 false 使用系统home界面
     * @param packageName 主界面包名
     * @param cls         主界面类名
     */
    public void setHomeKeyState(Context context, boolean enable, String packageName, String cls) {
        // Runs on the caller's thread, not on the executor.
        Intent intent = new Intent(ACTION_HOME_KEY_SWITCH);
        intent.putExtra(EXTRA_HOMEKEY_ENABLE, enable);
        intent.putExtra(EXTRA_HOMEKEY_PACKAGE, packageName);
        intent.putExtra(EXTRA_HOMEKEY_CLASSNAME, cls);
        context.sendBroadcast(intent);

        Intent intent2 = new Intent("com.android.action.HOMEKEY_SWITCH_STATE");
        intent2.putExtra("enable", enable);
        intent2.putExtra("packageName", packageName);
        intent2.putExtra("className", cls);
        context.sendBroadcast(intent2);
    }

    /**
     * Any exception, such as a missing class, a missing field or a value that isn't a String,
     * returns defValue. The field is read as a static field, so the object passed to get is
     * ignored.
     */
    public static String getFieldValue(String fieldName, String defValue) {
        try {
            // 通过反射读取系统广播常量，读取失败时使用默认值
            @SuppressLint("PrivateApi")
            Class<?> clz = Class.forName("com.elmeno.android.config.BroadcastManager");
            Field field = clz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (String) field.get(clz);
        } catch (Exception e) {
            return defValue;
        }
    }

    private static class Holder {
        private static final HomeKeyTask INSTANCE = new HomeKeyTask();
    }
}
