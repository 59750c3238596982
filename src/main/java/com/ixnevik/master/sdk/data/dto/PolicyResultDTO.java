/*
 * Builds records that report how a policy and its profiles were applied on this device. Every
 * static factory creates a fresh object and stamps the device serial from DeviceUtils.getSN. It
 * then sets a type code string, copies policy_id and policy_vid from the PolicyBean, and takes the
 * profile id and version from the profile bean it is given. No factory sets old_policy_id,
 * old_policy_vid or state, so those stay 0 unless a caller uses the setters. The type code is what
 * tells the kinds of record apart.
 */
package com.ixnevik.master.sdk.data.dto;

import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.data.bean.ProfileApp;
import com.ixnevik.master.sdk.data.bean.ProfileAppWhite;
import com.ixnevik.master.sdk.data.bean.ProfileConfig;
import com.ixnevik.master.sdk.data.bean.ProfileDesktop;
import com.ixnevik.master.sdk.data.bean.ProfileDoc;
import com.ixnevik.master.sdk.data.bean.ProfileFirmware;
import com.ixnevik.master.sdk.data.bean.ProfileNet;
import com.ixnevik.master.sdk.data.bean.ProfileNewlandApp;
import com.ixnevik.master.sdk.data.bean.ProfileQuickCenter;
import com.ixnevik.master.sdk.util.DeviceUtils;

public class PolicyResultDTO {

    /**
     * Each factory fills this with the serial number from DeviceUtils; the caller does not pass it
     * in.
     */
    private String sn;

    private int policy_id;

    private int policy_vid;

    private int old_policy_id;

    private int old_policy_vid;

    private int profiles_id;

    private int profiles_vid;

    /**
     * Each factory writes its own code: "0", "10", "20", "30", "40", "50", "60", "70", "80" and
     * "90". No two factories share a value.
     */
    private String type;

    /**
     * An int field, so an unset state reads as 0 rather than null.
     */
    private int state;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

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

    public int getOld_policy_id() {
        return old_policy_id;
    }

    public void setOld_policy_id(int old_policy_id) {
        this.old_policy_id = old_policy_id;
    }

    public int getOld_policy_vid() {
        return old_policy_vid;
    }

    public void setOld_policy_vid(int old_policy_vid) {
        this.old_policy_vid = old_policy_vid;
    }

    public int getProfiles_id() {
        return profiles_id;
    }

    public void setProfiles_id(int profiles_id) {
        this.profiles_id = profiles_id;
    }

    public int getProfiles_vid() {
        return profiles_vid;
    }

    public void setProfiles_vid(int profiles_vid) {
        this.profiles_vid = profiles_vid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 策略结果
     */
    public static PolicyResultDTO newPolicyProfile(PolicyBean policy) {
        // Every factory reads its policy and profile arguments without null checks, so a null
        // argument throws NullPointerException and nothing is returned.
        PolicyResultDTO dto = new PolicyResultDTO();
        dto.setSn(DeviceUtils.getSN());
        dto.setType("0");
        dto.setPolicy_id(policy.getPolicy_id());
        dto.setPolicy_vid(policy.getPolicy_vid());
        // There is no separate profile bean here, so the profile pair repeats the policy's own
        // values: a policy with id 5 and vid 2 gives profiles_id 5 and profiles_vid 2.
        dto.setProfiles_id(policy.getPolicy_id());
        dto.setProfiles_vid(policy.getPolicy_vid());

        return dto;
    }

    /**
     * 第三方App策略结果
     */
    public static PolicyResultDTO newAppProfile(PolicyBean policy, ProfileApp p) {
        PolicyResultDTO dto = new PolicyResultDTO();
        dto.setSn(DeviceUtils.getSN());
        // From here on, each record carries two pairs: the policy's id and version, plus the
        // profile's id and its own vid.
        dto.setType("10");
        dto.setPolicy_id(policy.getPolicy_id());
        dto.setPolicy_vid(policy.getPolicy_vid());

        dto.setProfiles_id(p.getApp_profile_id());
        dto.setProfiles_vid(p.getVid());
        return dto;
    }

    /**
     * 厂商App策略结果
     */
    public static PolicyResultDTO newNewlandAppProfile(PolicyBean policy, ProfileNewlandApp p) {
        PolicyResultDTO dto = new PolicyResultDTO();
        dto.setSn(DeviceUtils.getSN());
        // Code "80" is used for ProfileNewlandApp records, distinct from the "10" used for
        // ProfileApp even though both take an app profile.
        dto.setType("80");
        dto.setPolicy_id(policy.getPolicy_id());
        dto.setPolicy_vid(policy.getPolicy_vid());

        dto.setProfiles_id(p.getNewlandapp_profile_id());
        dto.setProfiles_vid(p.getVid());
        return dto;
    }

    /**
     * 桌面策略结果
     */
    public static PolicyResultDTO newDesktopProfile(PolicyBean policy, ProfileDesktop p) {
        PolicyResultDTO dto = new PolicyResultDTO();
        dto.setSn(DeviceUtils.getSN());
        dto.setType("20");
        dto.setPolicy_id(policy.getPolicy_id());
        dto.setPolicy_vid(policy.getPolicy_vid());

        dto.setProfiles_id(p.getDesktop_profile_id());
        dto.setProfiles_vid(p.getVid());
        return dto;
    }

    /**
     * 白名单策略结果
     */
    public static PolicyResultDTO newAppWhiteProfile(PolicyBean policy, ProfileAppWhite app) {
        PolicyResultDTO dto = new PolicyResultDTO();
        dto.setSn(DeviceUtils.getSN());
        // The profile argument here is a ProfileAppWhite, and its white_profile_id becomes
        // profiles_id.
        dto.setType("30");
        dto.setPolicy_id(policy.getPolicy_id());
        dto.setPolicy_vid(policy.getPolicy_vid());

        dto.setProfiles_id(app.getWhite_profile_id());
        dto.setProfiles_vid(app.getVid());
        return dto;
    }

    /**
     * 网络策略结果
     */
    public static PolicyResultDTO newNetProfile(PolicyBean policy, ProfileNet app) {
        PolicyResultDTO dto = new PolicyResultDTO();
        dto.setSn(DeviceUtils.getSN());
        dto.setType("40");
        dto.setPolicy_id(policy.getPolicy_id());
        dto.setPolicy_vid(policy.getPolicy_vid());

        dto.setProfiles_id(app.getNetwork_profile_id());
        dto.setProfiles_vid(app.getVid());
        return dto;
    }

    /**
     * 升级策略结果
     */
    public static PolicyResultDTO newFirmwareProfile(PolicyBean policy, ProfileFirmware app) {
        PolicyResultDTO dto = new PolicyResultDTO();
        dto.setSn(DeviceUtils.getSN());
        dto.setType("50");
        dto.setPolicy_id(policy.getPolicy_id());
        dto.setPolicy_vid(policy.getPolicy_vid());

        dto.setProfiles_id(app.getFirmware_profile_id());
        dto.setProfiles_vid(app.getVid());
        return dto;
    }

    /**
     * 设置策略结果
     */
    public static PolicyResultDTO newConfigProfile(PolicyBean policy, ProfileConfig app) {
        PolicyResultDTO dto = new PolicyResultDTO();
        dto.setSn(DeviceUtils.getSN());
        dto.setType("60");
        dto.setPolicy_id(policy.getPolicy_id());
        dto.setPolicy_vid(policy.getPolicy_vid());

        dto.setProfiles_id(app.getConfig_profile_id());
        dto.setProfiles_vid(app.getVid());
        return dto;
    }

    /**
     * 快捷中心
     */
    public static PolicyResultDTO newQuickProfile(PolicyBean policy, ProfileQuickCenter p) {
        PolicyResultDTO dto = new PolicyResultDTO();
        dto.setSn(DeviceUtils.getSN());
        // Code "90" is the highest here, though this factory sits before the "70" document
        // factory; the order in the class does not follow the codes.
        dto.setType("90");
        dto.setPolicy_id(policy.getPolicy_id());
        dto.setPolicy_vid(policy.getPolicy_vid());

        dto.setProfiles_id(p.getQuick_profile_id());
        dto.setProfiles_vid(p.getVid());
        return dto;
    }

    /**
     * 文档策略结果
     */
    public static PolicyResultDTO newDocProfile(PolicyBean policy, ProfileDoc doc) {
        PolicyResultDTO dto = new PolicyResultDTO();
        dto.setSn(DeviceUtils.getSN());
        dto.setType("70");
        dto.setPolicy_id(policy.getPolicy_id());
        dto.setPolicy_vid(policy.getPolicy_vid());

        dto.setProfiles_id(doc.getDoc_profile_id());
        dto.setProfiles_vid(doc.getVid());
        return dto;
    }

}
