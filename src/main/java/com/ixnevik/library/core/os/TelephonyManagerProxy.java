/*
 * Reads device identifiers from the system TelephonyManager through reflection, so the code links
 * even where a method does not exist on the running API level. Every method takes the application
 * from ContextUtils, finds the method with BaseProxy.getMethod and invokes it. A method that
 * cannot be found yields null. Any exception thrown during lookup or by the invoked call is
 * printed and also yields null, so null never distinguishes "unsupported" from "refused".
 */
package com.ixnevik.library.core.os;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixnevik.library.core.util.ContextUtils;

import java.lang.reflect.Method;

public class TelephonyManagerProxy extends BaseProxy {

    public static String getImei() {
        // If getSystemService returns null, the NullPointerException from the lookup happens
        // inside the try and the method returns null.
        TelephonyManager telephony = (TelephonyManager) ContextUtils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method method = getMethod(telephony, "getImei");
            if (method != null) {
                return (String) method.invoke(telephony);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDeviceId() {
        TelephonyManager telephony = (TelephonyManager) ContextUtils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method method = getMethod(telephony, "getDeviceId");
            if (method != null) {
                return (String) method.invoke(telephony);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDeviceId(int slot) {
        TelephonyManager telephony = (TelephonyManager) ContextUtils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Looks up the slot overload by its int parameter; invoke unboxes the Integer
            // argument.
            Method method = getMethod(telephony, "getDeviceId", int.class);
            if (method != null) {
                return (String) method.invoke(telephony, slot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getImei(int slot) {
        TelephonyManager telephony = (TelephonyManager) ContextUtils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Same slot-indexed pattern as getDeviceId(int), targeting getImei(int).
            Method method = getMethod(telephony, "getImei", int.class);
            if (method != null) {
                return (String) method.invoke(telephony, slot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
