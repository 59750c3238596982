/*
 * Stand-in for the Baidu map SDK's initializer, which the Maven registries do not serve. The
 * location stand-in needs no set-up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
