/*
 * Stand-in for the firmware's white-list manager (com.elmeno.android.whitelist.WhiteListManager),
 * which DeviceOperator reaches by reflection and no registry serves. It keeps what it is given for
 * as long as the device runs: the app white list (package prefixes) and its check mode, the APK
 * signatures, and the Wi-Fi white list and its check mode.
 */
package com.elmeno.android.whitelist;

import java.util.ArrayList;
import java.util.List;

public class WhiteListManager {

    private static final WhiteListManager INSTANCE = new WhiteListManager();

    private String[] pkgPrefixs;
    private int checkMode;
    private final List<SignatureInfo> signatureInfos = new ArrayList<>();
    private String[] wifiAPWhiteList;
    private int wifiWhiteListCheckMode;

    public static WhiteListManager getInstance() {
        return INSTANCE;
    }

    public synchronized String[] getPkgPrefixs() {
        return pkgPrefixs;
    }

    public synchronized void setPkgPrefixs(String[] pkgPrefixs) {
        this.pkgPrefixs = pkgPrefixs;
    }

    public synchronized void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
    }

    public synchronized void addSignatureInfo(SignatureInfo signatureInfo) {
        signatureInfos.add(signatureInfo);
    }

    public synchronized String[] getWifiAPWhiteList() {
        return wifiAPWhiteList;
    }

    public synchronized void setWifiAPWhiteList(String[] wifiAPWhiteList) {
        this.wifiAPWhiteList = wifiAPWhiteList;
    }

    public synchronized int getWifiWhiteListCheckMode() {
        return wifiWhiteListCheckMode;
    }

    public synchronized void setWifiWhiteListCheckMode(int wifiWhiteListCheckMode) {
        this.wifiWhiteListCheckMode = wifiWhiteListCheckMode;
    }
}
