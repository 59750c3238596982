/*
 * Formats the running app's version from ApkUtils and clears device state tied to a group.
 * deleteGroupData resets group settings, list settings, database rows and policy markers in a
 * single pass.
 */
package com.ixnevik.master.sdk.config;

import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.data.daoproduct.DaoUtils;
import com.ixnevik.master.sdk.module.WhiteModule;

import java.util.List;

public class Ndevor {

    /**
     * Joins the version name and code as "name(code)"; for example, name 2.3 and code 45 give
     * "2.3(45)".
     */
    public static String getVersion() {
        return ApkUtils.getAppVersionName(App.getInstance())
                + "("
                + ApkUtils.getAppVersionCode(App.getInstance())
                + ")";
    }

    /**
     * Joins the same two values with a dot, so name 2.3 and code 45 give "2.3.45".
     */
    public static String getVersionPoint() {
        return ApkUtils.getAppVersionName(App.getInstance())
                + "."
                + ApkUtils.getAppVersionCode(App.getInstance());
    }

    public static List<String> getUserApps() {
        return null;
    }


    public static void deleteGroupData(String groupName) {
        // Writing null removes the group key, so getGroup then returns "". White and black name
        // lists are blanked, the WhiteModule mode is reset, and DaoUtils deletes stored rows. The
        // ID/version pairs listed below are zeroed, so later policy comparisons start from 0.
        Constants.setGroup(null);
        WhiteModule.setModelOpen();
        Constants.setWhiteNames("");
        Constants.setBlackNames("");
        Constants.setBlackApplications("");

        DaoUtils.deleteAllData();
        Constants.setPolicyID(0);
        Constants.setPolicyVID(0);
        Constants.setProfileAppID(0);
        Constants.setProfileAppVID(0);
        Constants.setProfileDesktopID(0);
        Constants.setProfileDesktopVID(0);
        Constants.setProfileAppWhiteID(0);
        Constants.setProfileAppWhiteVID(0);
        Constants.setProfileNetID(0);
        Constants.setProfileNetVID(0);
        Constants.setProfileConfigID(0);
        Constants.setProfileConfigVID(0);
        Constants.setProfileDocID(0);
        Constants.setProfileDocVID(0);
        Constants.setProfileFirmwareID(0);
        Constants.setProfileFirmwareVID(0);
    }


}
