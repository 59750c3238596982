/*
 * Android API level constants, plus flags that record whether the running device is at or above
 * each level. The flags are evaluated once when the class initializes.
 */
package com.ixnevik.library.core.os;

import android.os.Build;

public class OS {

    /**
     * Each UpAndroid flag equals SDK_INT >= the matching Android_ constant. On API 26, for
     * example, UpAndroid_8_0 is true and UpAndroid_9_0 is false.
     */
    public final static boolean UpAndroid_5_0 = Build.VERSION.SDK_INT >= 21;
    public final static boolean UpAndroid_6_0 = Build.VERSION.SDK_INT >= 23;
    public final static boolean UpAndroid_7_0 = Build.VERSION.SDK_INT >= 24;
    public final static boolean UpAndroid_8_0 = Build.VERSION.SDK_INT >= 26;
    public final static boolean UpAndroid_9_0 = Build.VERSION.SDK_INT >= 28;
    public final static boolean UpAndroid_10_0 = Build.VERSION.SDK_INT >= 29;

    public final static int Android_5_0 = 21;
    public final static int Android_5_1 = 22;
    public final static int Android_6_0 = 23;
    public final static int Android_7_0 = 24;
    public final static int Android_7_1_1 = 25;
    public final static int Android_8_0 = 26;
    public final static int Android_8_1 = 27;
    public final static int Android_9_0 = 28;
    public final static int Android_10_0 = 29;

}
