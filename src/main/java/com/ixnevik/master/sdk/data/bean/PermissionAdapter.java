/*
 * Pairs a display name and a drawable id with one Android permission, and reports whether that
 * permission is granted.
 */
package com.ixnevik.master.sdk.data.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionAdapter {

    public PermissionAdapter(String name, String permission) {
        this.name = name;
        this.permission = permission;
    }
    public int drawableId;
    public String name;
    public String permission;

    /**
     * Asks the system on every call instead of caching, so the result follows grants made while
     * the app runs.
     */
    public boolean getEnable(Context context) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
