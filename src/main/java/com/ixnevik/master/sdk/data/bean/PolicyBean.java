/*
 * Holds one policy as an id, a version id and nine profile strings, each kept as raw text. Nothing
 * here parses, checks or links these strings; callers read each one and deal with its format
 * themselves.
 */
package com.ixnevik.master.sdk.data.bean;

public class PolicyBean {

    /**
     * Both ids are ints that read 0 until set, so a stored 0 cannot be told apart from a missing
     * value.
     */
    private int policy_id;
    private int policy_vid;
    /**
     * Profile fields are null until set. A null and an empty string stay distinct here, so callers
     * must handle both.
     */
    private String appProfiles;
    private String desktopProfiles;
    private String appWhiteProfiles;
    private String configProfiles;
    private String docProfiles;
    private String firmwareProfiles;
    private String networkProfiles;
    private String quickProfiles;
    private String newlandappProfiles;

    public int getPolicy_id() {
        return policy_id;
    }

    public void setPolicy_id(int policy_id) {
        this.policy_id = policy_id;
    }

    public int getPolicy_vid() {
        return policy_vid;
    }

    public void setPolicy_vid(int policy_vid) {
        this.policy_vid = policy_vid;
    }

    public String getAppProfiles() {
        return appProfiles;
    }

    public void setAppProfiles(String appProfiles) {
        this.appProfiles = appProfiles;
    }

    public String getDesktopProfiles() {
        return desktopProfiles;
    }

    public void setDesktopProfiles(String desktopProfiles) {
        this.desktopProfiles = desktopProfiles;
    }

    public String getAppWhiteProfiles() {
        return appWhiteProfiles;
    }

    public void setAppWhiteProfiles(String appWhiteProfiles) {
        this.appWhiteProfiles = appWhiteProfiles;
    }

    public String getConfigProfiles() {
        return configProfiles;
    }

    public void setConfigProfiles(String configProfiles) {
        this.configProfiles = configProfiles;
    }

    public String getDocProfiles() {
        return docProfiles;
    }

    public void setDocProfiles(String docProfiles) {
        this.docProfiles = docProfiles;
    }

    public String getNetworkProfiles() {
        return networkProfiles;
    }

    public void setNetworkProfiles(String networkProfiles) {
        this.networkProfiles = networkProfiles;
    }

    public String getFirmwareProfiles() {
        return firmwareProfiles;
    }

    public void setFirmwareProfiles(String firmwareProfiles) {
        this.firmwareProfiles = firmwareProfiles;
    }

    public String getQuickProfiles() {
        return quickProfiles;
    }

    public void setQuickProfiles(String quickProfiles) {
        this.quickProfiles = quickProfiles;
    }

    /**
     * This getter and setter pair uses a different name from the field it wraps. Code that works
     * through accessors sees a different property name than code that reads the fields directly.
     */
    public String getBaseNewlandAppProfiles() {
        return newlandappProfiles;
    }

    public void setBaseNewlandAppProfiles(String newlandappProfiles) {
        this.newlandappProfiles = newlandappProfiles;
    }
}
