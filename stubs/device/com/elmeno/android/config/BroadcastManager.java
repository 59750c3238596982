/*
 * Stand-in for the device firmware's broadcast names (com.elmeno.android.config.BroadcastManager).
 * Only the constant that the code names at compile time is here; the others are looked up by
 * reflection, and their absence keeps the code's own defaults.
 */
package com.elmeno.android.config;

public class BroadcastManager {
    public static final String ACTION_SCAN_CONFIG = "com.android.action.SCAN_CONFIG";
}
