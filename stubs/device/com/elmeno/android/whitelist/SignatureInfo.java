/*
 * Stand-in for the firmware's white-list signature entry (com.elmeno.android.whitelist.SignatureInfo),
 * which DeviceOperator builds by reflection and hands to WhiteListManager.addSignatureInfo.
 */
package com.elmeno.android.whitelist;

public class SignatureInfo {

    private final int type;
    private final String packageName;
    private final String signature;
    private final String name;

    public SignatureInfo(int type, String packageName, String signature, String name) {
        this.type = type;
        this.packageName = packageName;
        this.signature = signature;
        this.name = name;
    }
}
