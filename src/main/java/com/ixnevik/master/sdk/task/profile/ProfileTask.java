/*
 * Applies a policy pushed to the device. Each non-empty JSON section (firmware, app whitelist,
 * base app list, app list, documents, desktop, config, quick center, network) is parsed, applied
 * by its own plugin method, and reported through uploadPolicyResult2. The singleton's
 * profileAction sets the static isRun flag and hands profileActionRun to the inherited executor,
 * so only one run is accepted at a time; cacheAction first checks that a cached policy is not
 * older than the stored group IDs. The plugin methods skip work when their stored ID/VID pair in
 * Constants already matches, and the caller stores the new pair only after success. printLog both
 * logs each message and uploads it as progress.
 */
package com.ixnevik.master.sdk.task.profile;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.library.core.util.CollectionUtils;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.NumberUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.api.NdevorUpdateApiProxy;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.config.ApiUrl;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.FtpFileBean;
import com.ixnevik.master.sdk.data.bean.NewlandInstallerBean;
import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.data.bean.ProfileApp;
import com.ixnevik.master.sdk.data.bean.ProfileAppWhite;
import com.ixnevik.master.sdk.data.bean.ProfileConfig;
import com.ixnevik.master.sdk.data.bean.ProfileConfigResponse;
import com.ixnevik.master.sdk.data.bean.ProfileDesktop;
import com.ixnevik.master.sdk.data.bean.ProfileDoc;
import com.ixnevik.master.sdk.data.bean.ProfileFirmware;
import com.ixnevik.master.sdk.data.bean.ProfileNet;
import com.ixnevik.master.sdk.data.bean.ProfileNewlandApp;
import com.ixnevik.master.sdk.data.bean.ProfileQuickCenter;
import com.ixnevik.master.sdk.data.bean.ServerFileBean;
import com.ixnevik.master.sdk.data.biz.ServerFiles;
import com.ixnevik.master.sdk.data.busevent.PolicyEntityEvent;
import com.ixnevik.master.sdk.data.busevent.PushApkEvent;
import com.ixnevik.master.sdk.data.busevent.PushDocEvent;
import com.ixnevik.master.sdk.data.dao.PushApkEntityDao;
import com.ixnevik.master.sdk.data.dao.PushDocEntityDao;
import com.ixnevik.master.sdk.data.daoproduct.BizDao;
import com.ixnevik.master.sdk.data.daoproduct.DaoUtils;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.dto.PolicyResultDTO;
import com.ixnevik.master.sdk.data.entity.policy.PolicyEntity;
import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;
import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;
import com.ixnevik.master.sdk.egdown.ForemanUtils;
import com.ixnevik.master.sdk.egdown.ftp.FTPRequest;
import com.ixnevik.master.sdk.egdown.ftp.FTPUtil;
import com.ixnevik.master.sdk.egdown.ftp.Result;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.module.ApkModule;
import com.ixnevik.master.sdk.module.BackupRecoveryModule;
import com.ixnevik.master.sdk.policy.PolicyAppConfig;
import com.ixnevik.master.sdk.policy.PolicyManager;
import com.ixnevik.master.sdk.policy.PolicyUtils;
import com.ixnevik.master.sdk.task.AdTask;
import com.ixnevik.master.sdk.task.AdminDesktopTask;
import com.ixnevik.master.sdk.task.ApkTask;
import com.ixnevik.master.sdk.task.BaseTask;
import com.ixnevik.master.sdk.task.BroadcastTask;
import com.ixnevik.master.sdk.task.OTATask;
import com.ixnevik.master.sdk.task.SystemTask;
import com.ixnevik.master.sdk.task.timer.battery.BatteryAdapter;
import com.ixnevik.master.sdk.task.timer.battery.BatteryDTO;
import com.ixnevik.master.sdk.update.FtpSysBean;
import com.ixnevik.master.sdk.update.OSUpdater;
import com.ixnevik.master.sdk.update.api.OSUpdateParams;
import com.ixnevik.master.sdk.update.api.OSUpdateResponseVO;
import com.ixnevik.master.sdk.util.DeviceUtils;
import com.ixnevik.master.sdk.util.SystemUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 策略处理
 */
public class ProfileTask extends BaseTask {
    /**
     * Read only in profileTaskDoc, where it gates the same-ID/VID shortcut. Nothing in this class
     * reassigns it, so an unchanged document profile returns success there without touching any
     * files.
     */
    private static boolean DEBUG = true;
    /**
     * Set on the caller's thread in profileAction and cleared in the finally block on the executor
     * thread. While it is true, further profileAction calls are dropped rather than queued, so a
     * push that arrives during a run is never applied by that run.
     */
    private static boolean isRun = false;


    private ProfileTask() {
    }

    /**
     * Initialization-on-demand holder. INSTANCE is built the first time getInstance touches
     * Holder, and JVM class initialization guarantees that exactly one instance exists without
     * explicit locking.
     */
    private static class Holder {
        private static final ProfileTask INSTANCE = new ProfileTask();
    }

    public static ProfileTask getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Replays a cached policy only if it is not older than the stored group policy. A higher ID
     * always wins, and with an equal ID the VID must be greater or equal. Example: stored 5/3 with
     * cached 5/3 runs, and profileActionRun then only reports "group unified" because isTemplate
     * is true. Stored 5/3 with cached 5/2 or 4/9 is skipped. The comparison itself runs on the
     * executor, and profileAction then submits the real work to the same executor.
     */
    public void cacheAction(PolicyBean policyBean) {
        mExecutor.execute(() -> {
            int lastID = Constants.getPolicyID();
            int lastVid = Constants.getPolicyVID();
            int newID = policyBean.getPolicy_id();
            int newVid = policyBean.getPolicy_vid();
            printLog("缓存策略和本地组策略ID比较, lastID = " + lastID
                    + ", lastVID=" + lastVid
                    + ", cacheID=" + newID
                    + ", cacheVID=" + newVid);
            // Both isTemplate and isGroup are passed as true, so the replay also decides whether
            // the group ID/VID gets stored, and plugins that can fetch content from the server
            // receive the bean.
            if (newID > lastID || (newID == lastID && newVid >= lastVid)) {
                profileAction(policyBean, true, true);
            } else {
                printLog("缓存策略比本地组策略ID旧，不执行缓存策略");
            }
        });
    }

    /**
     * Entry point for applying a policy. The isRun check and set happen on the caller's thread
     * before submission, so an overlapping call returns at once with only a progress message.
     * Because the flag is cleared in finally, an exception thrown by any plugin still frees the
     * next run. isTemplate turns on the group ID/VID comparison and the final group report.
     * isGroup decides whether the base app, app and network plugins get the PolicyBean or null.
     */
    public void profileAction(PolicyBean policyBean, boolean isTemplate, boolean isGroup) {
        if (isRun) {
            printLog("当前策略任务正在执行,忽略本次策略执行");
            return;
        }
        isRun = true;
        printLog("开始执行策略任务");
        mExecutor.execute(() -> {
            try {
                profileActionRun(policyBean, isTemplate, isGroup);
            } catch (Exception e) {
                // Exceptions are logged, not rethrown. Sections already applied and reported
                // before the exception keep their stored IDs, and no group report is sent for this
                // run.
                LogUtils.error("策略profileAction异常", e);
            } finally {
                isRun = false;
                printLog("策略任务执行结束");
            }
        });
    }

    /**
     * Runs the sections in a fixed order: firmware, app whitelist, base app, app, doc, desktop,
     * config, quick center, network. Each non-empty section that parses sends its own result
     * report. policyResult is the AND of every section that actually ran. A section whose string
     * is empty, or whose parse returns null, neither runs nor changes policyResult. The group
     * ID/VID is stored at the end only for template pushes.
     */
    private void profileActionRun(PolicyBean policyBean, boolean isTemplate, boolean isGroup) {

        int oldId = Constants.getPolicyID();
        int oldVid = Constants.getPolicyVID();
        int newID = policyBean.getPolicy_id();
        int newVid = policyBean.getPolicy_vid();
        printLog("组策略ID, lastID=" + oldId + ", lastVID=" + oldVid + ", newID=" + newID + ", newVID=" + newVid);
        printLog("是否是按组下发=" + isTemplate);
        // The app timer policy and the app progress text are cleared before anything else. A
        // deferred app profile left by an earlier run is therefore dropped unless this run's app
        // section defers again.
        Constants.setAppTimerPolicy(null);
        ProStatus.setAppPro("");
        // 当前本地策略组和新策略组相同，直接上报
        if (isTemplate && oldId == newID && oldVid == newVid) {
            PolicyResultDTO policyResultDTO = PolicyResultDTO.newPolicyProfile(policyBean);
            String message = "组策略统一";
            masterApi.uploadPolicyResult2(policyResultDTO, message);
        } else {
            // Starts true, so a template push whose sections are all empty or unparsable still
            // counts as success and stores the new group pair.
            boolean policyResult = true;
            PolicyResultDTO policyResultDTO;
            //固件策略
            if (!StringUtils.isEmpty(policyBean.getFirmwareProfiles())) {
                printLog("getFirmwareProfiles start");
                // A null parse result is only logged. The section then sends no report and leaves
                // policyResult unchanged, so a broken section string alone does not block the
                // group pair from being stored.
                ProfileFirmware profileFirmware = JsonUtils.fromJson(policyBean.getFirmwareProfiles(), ProfileFirmware.class);
                if (profileFirmware == null) {
                    printLog("ProfileFirmware 序列化结果为 null");
                } else {
                    // Every section below follows this shape: run the plugin, build the section
                    // DTO, store the section's own ID/VID on success, and on failure overwrite the
                    // DTO's policy and profile IDs with the previously stored ones. The server
                    // thus sees the versions the device is still on.
                    boolean result = profileTaskFirmware(profileFirmware);
                    printLog("Firmware Profile结果=" + result);
                    policyResult &= result;
                    policyResultDTO = PolicyResultDTO.newFirmwareProfile(policyBean, profileFirmware);
                    //获取设置结果，写入下一次是否要下发
                    if (result) {
                        Constants.setProfileFirmwareID(profileFirmware.getFirmware_profile_id());
                        Constants.setProfileFirmwareVID(profileFirmware.getVid());
                    } else {
                        policyResultDTO.setPolicy_id(oldId);
                        policyResultDTO.setPolicy_vid(oldVid);
                        policyResultDTO.setProfiles_id(Constants.getProfileFirmwareID());
                        policyResultDTO.setProfiles_vid(Constants.getProfileFirmwareVID());
                        // Only the firmware branch sets state 1 on failure. The other sections
                        // change only the IDs in their failure DTOs.
                        policyResultDTO.setState(1);
                    }
                    String message = "FirmwareProfiles";
                    masterApi.uploadPolicyResult2(policyResultDTO, message);
                }
            }
            if (!StringUtils.isEmpty(policyBean.getAppWhiteProfiles())) {
                printLog("getAppWhiteProfiles start");
                ProfileAppWhite profileAppWhite = JsonUtils.fromJson(policyBean.getAppWhiteProfiles(), ProfileAppWhite.class);
                if (profileAppWhite == null) {
                    printLog("ProfileAppWhite 序列化结果为 null");
                }
                if (profileAppWhite != null) {
                    boolean result = profileTaskAppWhite(profileAppWhite);
                    printLog("AppWhite Profile结果=" + result);
                    policyResult &= result;
                    policyResultDTO = PolicyResultDTO.newAppWhiteProfile(policyBean, profileAppWhite);
                    if (result) {
                        Constants.setProfileAppWhiteID(profileAppWhite.getWhite_profile_id());
                        Constants.setProfileAppWhiteVID(profileAppWhite.getVid());
                    } else {
                        policyResultDTO.setPolicy_id(oldId);
                        policyResultDTO.setPolicy_vid(oldVid);

                        policyResultDTO.setProfiles_id(Constants.getProfileAppWhiteID());
                        policyResultDTO.setProfiles_vid(Constants.getProfileAppWhiteVID());
                    }
                    String message = "newAppWhiteProfile";
                    masterApi.uploadPolicyResult2(policyResultDTO, message);
                }
            }
            if (!StringUtils.isEmpty(policyBean.getBaseNewlandAppProfiles())) {
                printLog("getBaseNewlandAppProfiles start");
                // A malformed base app section is skipped the same way as the firmware one, with
                // only a log line.
                ProfileNewlandApp profileNewlandApp = JsonUtils.fromJson(policyBean.getBaseNewlandAppProfiles(), ProfileNewlandApp.class);
                if (profileNewlandApp == null) {
                    printLog("ProfileNewlandApp 序列化结果为 null");
                } else {
                    // The PolicyBean is passed only for group pushes, otherwise null. The progress
                    // text is cleared right after because the install loop writes per-app status
                    // into ProStatus.
                    boolean result = profileTaskNewlandApp(profileNewlandApp, isGroup ? policyBean : null);
                    ProStatus.setAppPro("");
                    printLog("NewlandApp Profile结果=" + result);
                    policyResult &= result;
                    policyResultDTO = PolicyResultDTO.newNewlandAppProfile(policyBean, profileNewlandApp);
                    if (result) {
                        Constants.setProfileNewlandAppID(profileNewlandApp.getNewlandapp_profile_id());
                        Constants.setProfileNewlandAppVID(profileNewlandApp.getVid());
                    } else {
                        policyResultDTO.setPolicy_id(oldId);
                        policyResultDTO.setPolicy_vid(oldVid);

                        policyResultDTO.setProfiles_id(Constants.getProfileNewlandAppID());
                        policyResultDTO.setProfiles_vid(Constants.getProfileNewlandAppVID());
                    }
                    String message = "NewlandAppProfiles";
                    masterApi.uploadPolicyResult2(policyResultDTO, message);
                }
            }
            if (!StringUtils.isEmpty(policyBean.getAppProfiles())) {
                printLog("getAppProfiles start");
                ProfileApp profileApp = JsonUtils.fromJson(policyBean.getAppProfiles(), ProfileApp.class);
                if (profileApp == null) {
                    printLog("ProfileApp 序列化结果为 null");
                }
                // The labelled block lets a deferred type "4" profile leave the section with
                // break. That skips the install, the stored app ID/VID and the app section report.
                appProfile:
                if (profileApp != null) {

                    String type = profileApp.getType_app();
                    String start_time = profileApp.getDownload_time();

                    // Type "4" with a download_time still in the future defers the app profile. A
                    // trimmed PolicyBean holding only the group IDs and the app JSON is saved as
                    // the app timer policy. Example: a start time one hour ahead stores the timer
                    // and sets policyResult false. A time already past, or an unparsable time,
                    // falls through and installs at once.
                    if ("4".equals(type)) {
                        try {
                            // The pattern is parsed in the device's default time zone. A string
                            // that does not match, or a missing time, throws inside parse; the
                            // catch below only prints the stack trace, and the profile is then
                            // installed immediately.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date date = format.parse(start_time);
                            //执行定时
                            printLog("App Profile 定时检测");
                            if (date != null && date.getTime() > System.currentTimeMillis()) {
                                PolicyBean policyBean1 = new PolicyBean();
                                policyBean1.setPolicy_id(policyBean.getPolicy_id());
                                policyBean1.setPolicy_vid(policyBean.getPolicy_vid());
                                policyBean1.setAppProfiles(policyBean.getAppProfiles());
                                Constants.setAppTimerPolicy(policyBean1);
                                ProStatus.setAppPro("App Profile Start Time: " + start_time);
                                // 只跳过app插件，组策略ID留给定时任务写入
                                policyResult = false;
                                break appProfile;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // With null (a non-group push), profileTaskApp cannot fetch content from the
                    // server, so an empty inline value is parsed as is instead of being
                    // downloaded.
                    boolean result = profileTaskApp(profileApp, isGroup ? policyBean : null);
                    ProStatus.setAppPro("");
                    printLog("App Profile结果=" + result);
                    policyResult &= result;
                    policyResultDTO = PolicyResultDTO.newAppProfile(policyBean, profileApp);
                    if (result) {
                        Constants.setProfileAppID(profileApp.getApp_profile_id());
                        Constants.setProfileAppVID(profileApp.getVid());
                    } else {
                        policyResultDTO.setPolicy_id(oldId);
                        policyResultDTO.setPolicy_vid(oldVid);

                        policyResultDTO.setProfiles_id(Constants.getProfileAppID());
                        policyResultDTO.setProfiles_vid(Constants.getProfileAppVID());
                    }
                    String message = "AppProfiles";
                    masterApi.uploadPolicyResult2(policyResultDTO, message);
                }
            }
            if (!StringUtils.isEmpty(policyBean.getDocProfiles())) {
                printLog("getDocProfiles start");
                // Documents are applied without the PolicyBean. All their content comes from the
                // inline value and ftp_value lists.
                ProfileDoc profileDoc = JsonUtils.fromJson(policyBean.getDocProfiles(), ProfileDoc.class);
                if (profileDoc == null) {
                    printLog("ProfileDoc 序列化结果为 null");
                }
                if (profileDoc != null) {
                    boolean result = profileTaskDoc(profileDoc);
                    printLog("Doc Profile结果=" + result);
                    policyResult &= result;
                    policyResultDTO = PolicyResultDTO.newDocProfile(policyBean, profileDoc);
                    if (result) {
                        Constants.setProfileDocID(profileDoc.getDoc_profile_id());
                        Constants.setProfileDocVID(profileDoc.getVid());
                    } else {
                        policyResultDTO.setPolicy_id(oldId);
                        policyResultDTO.setPolicy_vid(oldVid);

                        policyResultDTO.setProfiles_id(Constants.getProfileDocID());
                        policyResultDTO.setProfiles_vid(Constants.getProfileDocVID());
                    }
                    String message = "newDocProfile";
                    masterApi.uploadPolicyResult2(policyResultDTO, message);
                }
            }
            if (!StringUtils.isEmpty(policyBean.getDesktopProfiles())) {
                printLog("getDesktopProfiles start");
                // The desktop plugin also writes widget and boot settings that are not undone on
                // failure; only the stored desktop ID/VID reflects the result.
                ProfileDesktop profileDesktop = JsonUtils.fromJson(policyBean.getDesktopProfiles(), ProfileDesktop.class);
                if (profileDesktop == null) {
                    printLog("ProfileDesktop 序列化结果为 null");
                }
                if (profileDesktop != null) {
                    boolean result = profileTaskDesktop(profileDesktop);
                    printLog("Desktop Profile结果=" + result);
                    policyResult &= result;
                    policyResultDTO = PolicyResultDTO.newDesktopProfile(policyBean, profileDesktop);
                    if (result) {
                        Constants.setProfileDesktopID(profileDesktop.getDesktop_profile_id());
                        Constants.setProfileDesktopVID(profileDesktop.getVid());
                    } else {
                        policyResultDTO.setPolicy_id(oldId);
                        policyResultDTO.setPolicy_vid(oldVid);

                        policyResultDTO.setProfiles_id(Constants.getProfileDesktopID());
                        policyResultDTO.setProfiles_vid(Constants.getProfileDesktopVID());
                    }
                    String message = "newDesktopProfile";
                    masterApi.uploadPolicyResult2(policyResultDTO, message);
                }
            }
            if (!StringUtils.isEmpty(policyBean.getConfigProfiles())) {
                printLog("getConfigProfiles start");
                ProfileConfig profileConfig = JsonUtils.fromJson(policyBean.getConfigProfiles(), ProfileConfig.class);
                if (profileConfig == null) {
                    printLog("ProfileConfig 序列化结果为 null");
                }
                if (profileConfig != null) {
                    // The config plugin always receives the PolicyBean, whatever isGroup is. It
                    // needs the bean to fetch content when value is empty and to cache the whole
                    // policy when a failed apply contains scan settings.
                    boolean result = profileTaskConfig(profileConfig, policyBean);
                    printLog("Config Profile结果=" + result);
                    policyResult &= result;
                    policyResultDTO = PolicyResultDTO.newConfigProfile(policyBean, profileConfig);
                    if (result) {
                        Constants.setProfileConfigID(profileConfig.getConfig_profile_id());
                        Constants.setProfileConfigVID(profileConfig.getVid());
                    } else {
                        policyResultDTO.setPolicy_id(oldId);
                        policyResultDTO.setPolicy_vid(oldVid);

                        policyResultDTO.setProfiles_id(Constants.getProfileConfigID());
                        policyResultDTO.setProfiles_vid(Constants.getProfileConfigVID());
                    }
                    String message = "newConfigProfile";
                    masterApi.uploadPolicyResult2(policyResultDTO, message);
                }
            }
            if (!StringUtils.isEmpty(policyBean.getQuickProfiles())) {
                printLog("quickProfiles start");
                ProfileQuickCenter profileQuickCenter = JsonUtils.fromJson(policyBean.getQuickProfiles(), ProfileQuickCenter.class);
                if (profileQuickCenter == null) {
                    printLog("ProfileQuickCenter 序列化结果为 null");
                }
                if (profileQuickCenter != null) {
                    // The quick center section stores its pair through the QuickCenter setters
                    // rather than a Profile-prefixed pair, so its skip check reads those same
                    // keys.
                    boolean result = profileQuickCenter(profileQuickCenter, policyBean);
                    printLog("QuickCenter 结果=" + result);
                    policyResult &= result;
                    policyResultDTO = PolicyResultDTO.newQuickProfile(policyBean, profileQuickCenter);
                    if (result) {
                        Constants.setQuickCenterID(profileQuickCenter.getQuick_profile_id());
                        Constants.setQuickCenterVID(profileQuickCenter.getVid());
                    } else {
                        policyResultDTO.setPolicy_id(oldId);
                        policyResultDTO.setPolicy_vid(oldVid);

                        policyResultDTO.setProfiles_id(Constants.getQuickCenterID());
                        policyResultDTO.setProfiles_vid(Constants.getQuickCenterVID());
                    }
                    String message = "newQuickProfile";
                    masterApi.uploadPolicyResult2(policyResultDTO, message);
                }
            }
            if (!StringUtils.isEmpty(policyBean.getNetworkProfiles())) {
                printLog("getNetworkProfiles start");
                ProfileNet profileNet = JsonUtils.fromJson(policyBean.getNetworkProfiles(), ProfileNet.class);
                if (profileNet == null) {
                    printLog("ProfileNet 序列化结果为 null");
                }
                if (profileNet != null) {
                    // With a bean (group push), profileTaskNet always fetches its content from the
                    // server and ignores the inline value. With null it applies the inline value.
                    boolean result = profileTaskNet(profileNet, isGroup ? policyBean : null);
                    printLog("Network Profile结果=" + result);
                    policyResult &= result;
                    policyResultDTO = PolicyResultDTO.newNetProfile(policyBean, profileNet);
                    if (result) {
                        Constants.setProfileNetID(profileNet.getNetwork_profile_id());
                        Constants.setProfileNetVID(profileNet.getVid());
                    } else {
                        policyResultDTO.setPolicy_id(oldId);
                        policyResultDTO.setPolicy_vid(oldVid);

                        policyResultDTO.setProfiles_id(Constants.getProfileNetID());
                        policyResultDTO.setProfiles_vid(Constants.getProfileNetVID());
                    }
                    String message = "newNetProfile";
                    masterApi.uploadPolicyResult2(policyResultDTO, message);
                }
            }
            // The group pair is stored only when every section that ran succeeded and no app
            // profile was deferred. Non-template pushes never touch the group pair, so a later
            // template push with the same IDs is still applied.
            if (isTemplate) {
                printLog("Policy组结果=" + policyResult);
                policyResultDTO = PolicyResultDTO.newPolicyProfile(policyBean);
                if (policyResult) {
                    Constants.setPolicyID(policyBean.getPolicy_id());
                    Constants.setPolicyVID(policyBean.getPolicy_vid());
                } else {
                    policyResultDTO.setPolicy_id(oldId);
                    policyResultDTO.setPolicy_vid(oldVid);
                }
                String message = "组策略统一";
                masterApi.uploadPolicyResult2(policyResultDTO, message);
            }
        }

    }

    /*******************************************各插件策略执行方法*****************************************************/

    /**
     * 系统固件插件
     *
     * @param profileFirmware
     */
    private boolean profileTaskFirmware(ProfileFirmware profileFirmware) {
        // A zero ID or VID cancels any OS download and fails. An unchanged pair succeeds at once,
        // before any battery check. A changed pair cancels the running OSUpdater work and clears
        // the saved update params, response and FTP bean, so the new package starts from nothing.
        // The battery must then be at or above the required level before the FTP path (ftp_value
        // set) or the HTTP path is chosen. setFtpOta records which path was taken.
        int lastId = Constants.getProfileFirmwareID();
        int lastVid = Constants.getProfileFirmwareVID();
        int newId = profileFirmware.getFirmware_profile_id();
        int newVid = profileFirmware.getVid();
        printLog("FirmwareID, lastID=" + lastId + ", lastVID=" + lastVid + ", newID=" + newId + ", newVID=" + newVid);
        if (profileFirmware.getFirmware_profile_id() == 0 || profileFirmware.getVid() == 0) {
            printLog("firmwareId或firmwareVid为空，直接返回");
            OSUpdater.getInstance().cancel();
            return false;
        }
        if (lastId == newId && lastVid == newVid) {
            return true;
        }
        if (lastId != newId || lastVid != newVid) {
            printLog("firmwareId或firmwareVid发生改变，切换升级包,先取消当前可能存在的下载任务");
            OSUpdater.getInstance().cancel();
            Constants.setOSUpdateParams(null);
            Constants.setOSUpdateResponseVO(null);
            Constants.setFtpSysBean(null);
        }
        // The required level falls back to 20 when electricity is missing or not a number.
        // Example: electricity "30" with a reported level of 25 returns false, so the firmware
        // section is retried on a later push.
        int electricity = NumberUtils.parseInt(profileFirmware.getElectricity(), 20);
        //获取最新的电量信息
        LogUtils.log("查询电池信息");
        BatteryDTO batteryDTO = BatteryAdapter.getInstance().getBattery();
        // A null BatteryDTO skips the check entirely, so the update goes ahead whatever the level.
        // An unparsable level becomes 0 and fails against any positive threshold.
        if (batteryDTO != null) {
            int level = NumberUtils.parseInt(batteryDTO.getBatteryLevel(), 0);
            if (level < electricity) {
                LogUtils.log("电量 = " + level + ", 电量不足暂不升级");
                return false;
            }
        }
        if (!StringUtils.isEmpty(profileFirmware.getFtp_value())) {
            Constants.setFtpOta(true);
            return otaFtp(profileFirmware);
        } else {
            Constants.setFtpOta(false);
            //http
            return otaHttp(profileFirmware);
        }
    }

    /**
     * Returns false when the lowercased system version starts with one of three fixed prefixes,
     * and true for any other version.
     */
    boolean hasBattery() {
        //nQ1000
        if (DeviceUtils.getSysVersion().toLowerCase().startsWith("nq1000")) {
            return false;
        }
        //nQuire350
        if (DeviceUtils.getSysVersion().toLowerCase().startsWith("nquire350")) {
            return false;
        }
        //nQuire750
        if (DeviceUtils.getSysVersion().toLowerCase().startsWith("nquire750")) {
            return false;
        }
        return true;
    }

    /**
     * Only the first entry of ftp_value is used. lastId here holds the incoming profile's ID, not
     * the stored one. If the entry's firmware name equals the current system version exactly
     * (case-sensitive), the pair is stored here and the method succeeds. Otherwise the update
     * params and FTP bean are saved to Constants before OSUpdater.downLoad starts, and the method
     * returns true once the download is handed off. The caller then stores the pair, and an
     * identical later push does not cancel and restart the download.
     */
    boolean otaFtp(ProfileFirmware profileFirmware) {
        LogUtils.log("otaFtp");
        int lastId = profileFirmware.getFirmware_profile_id();
        int vId = profileFirmware.getVid();
        String sysVersion = DeviceUtils.getSysVersion();
        List<FtpSysBean> list = JsonUtils.fromJsonToList(profileFirmware.getFtp_value(), FtpSysBean.class);
        if (CollectionUtils.isEmpty(list)) {
            LogUtils.log("系统 FTP_OTA 下发的 ftpvalue 值异常");
            return false;
        }
        FtpSysBean ftpSysBean = list.get(0);
        LogUtils.log("当前系统 = " + sysVersion + ",FTP系统 = " + ftpSysBean.getFtp_firmware_name());
        if (StringUtils.isEmpty(ftpSysBean.getFtp_firmware_name())) {
            LogUtils.log("系统 FTP_OTA 下发的 ftp 版本为空");
            return false;
        }
        if (ftpSysBean.getFtp_firmware_name().equals(sysVersion)) {
            LogUtils.log("当前系统和ftp下发系统相同");
            Constants.setProfileFirmwareID(lastId);
            Constants.setProfileFirmwareVID(vId);
            return true;
        } else {
            OSUpdateParams osUpdateParams = new OSUpdateParams();
            osUpdateParams.setType(profileFirmware.getType());
            osUpdateParams.setRetryTimes(profileFirmware.getRetry_times());
            // setJiami is true only when decrypt is exactly "1". Any other value, including null,
            // gives false.
            osUpdateParams.setJiami("1".equals(profileFirmware.getDecrypt()));
            osUpdateParams.setStartTime(profileFirmware.getDownload_time());
            Constants.setOSUpdateParams(osUpdateParams);
            Constants.setFtpSysBean(ftpSysBean);
            OSUpdater.getInstance().downLoad();
            return true;
        }
    }

    /**
     * Builds a one-character verdict from checkOSUpdate2. Status "0" appends "1". Status "1"
     * appends "1" when the remote version equals the current one and "2" otherwise. Any other
     * status, or an exception, appends nothing. result is read right after subscribe returns, so
     * it holds only what onNext delivered by then. "1" stores the pair and succeeds. Any other
     * verdict with a non-empty type hands the update off, and a null or empty type returns false.
     */
    boolean otaHttp(ProfileFirmware profileFirmware) {
        LogUtils.log("otaHttp");
        // 检查OS升级
        int lastId = profileFirmware.getFirmware_profile_id();
        int vId = profileFirmware.getVid();
        StringBuilder result = new StringBuilder();
        NdevorUpdateApiProxy proxy = new NdevorUpdateApiProxy();
        proxy.checkOSUpdate2()
                .subscribe(new BaseObserver<OSUpdateResponseVO>() {
                    @Override
                    public void onNext(OSUpdateResponseVO data) {
                        // Example: status "1" with a remote version that differs from the local
                        // one yields "2". With type "3" that queues SystemTask.update and returns
                        // true.
                        if ("0".equals(data.getStatus())) {
                            result.append("1");
                        } else if ("1".equals(data.getStatus())) {
                            String remoteVersion = data.getVersion();
                            String version = DeviceUtils.getSysVersion();
                            result.append(remoteVersion.equals(version) ? "1" : "2");
                        }
                    }

                    @Override
                    public void onException(AppException e) {
                        super.onException(e);
                        // On failure only the error is reported. The verdict stays empty, so the
                        // code below still hands off an update when a type is present, but returns
                        // false and the section is retried.
                        ReportApiProxy.reportError(1);
                    }
                });
        if ("1".equals(result.toString())) {
            Constants.setProfileFirmwareID(lastId);
            Constants.setProfileFirmwareVID(vId);
            return true;
        } else {
            String type = profileFirmware.getType();
            if (!StringUtils.isEmpty(type)) {
                // Types "1", "3" and "4" all store the same OSUpdateParams and call
                // SystemTask.update. Any other non-empty type passes the raw value JSON to OTATask
                // instead.
                if ("1".equals(type)) {
                    LogUtils.log("1");
                    OSUpdateParams osUpdateParams = new OSUpdateParams();
                    osUpdateParams.setType(type);
                    osUpdateParams.setRetryTimes(profileFirmware.getRetry_times());
                    osUpdateParams.setJiami("1".equals(profileFirmware.getDecrypt()));
                    osUpdateParams.setStartTime(profileFirmware.getDownload_time());
                    Constants.setOSUpdateParams(osUpdateParams);
                    SystemTask.getInstance().update();
                } else if ("3".equals(type) || "4".equals(type)) {
                    LogUtils.log("3 4");
                    OSUpdateParams osUpdateParams = new OSUpdateParams();
                    osUpdateParams.setType(type);
                    osUpdateParams.setRetryTimes(profileFirmware.getRetry_times());
                    osUpdateParams.setJiami("1".equals(profileFirmware.getDecrypt()));
                    osUpdateParams.setStartTime(profileFirmware.getDownload_time());
                    Constants.setOSUpdateParams(osUpdateParams);
                    SystemTask.getInstance().update();
                } else {
                    LogUtils.log("else");
                    OTATask.getInstance().setPushNewVersionByJson(profileFirmware.getValue());
                }
                // 已交给升级任务：与otaFtp一样算成功，下次心跳不再取消重下；查询失败则下次重试
                return result.length() > 0;
            }
        }
        return false;
    }


    /**
     * 纽兰app插件
     *
     * @param profileNewlandApp
     */
    private boolean profileTaskNewlandApp(ProfileNewlandApp profileNewlandApp, PolicyBean policyBean) {
        // Installs the listed apps one by one and stops at the first download, package-parse or
        // install failure. That app's record is inserted and a PushApkEvent posted, while apps
        // installed earlier stay installed. An unchanged ID/VID, or a list that is empty or fails
        // to parse, returns true without doing anything. Each successful install is also stored
        // and posted as a record.
        Context context = App.getInstance();
        int lastId = Constants.getProfileNewlandAppID();
        int lastVid = Constants.getProfileNewlandAppVID();
        int newID = profileNewlandApp.getNewlandapp_profile_id();
        int newVid = profileNewlandApp.getVid();
        printLog("NewlandAppID, lastID=" + lastId + ", lastVID=" + lastVid + ", newID=" + newID + ", newVID=" + newVid);
        if (lastId == newID && lastVid == newVid) {
            printLog("newlandapp配置版本相同，直接设置成功");
            // 配置的ID和VID相同，认为是相同配置，直接返回成功
            return true;
        }
        printLog("value 格式化 = ");
        LogUtils.json(profileNewlandApp.getValue());
        List<ServerFileBean> newlandApps = JsonUtils.fromJsonToList(profileNewlandApp.getValue(), ServerFileBean.class);
        if (CollectionUtils.isEmpty(newlandApps)) {
            printLog("newlandapp配置中获取的列表为空，直接成功");
            return true;
        }
        List<String> installedPackageList = new ArrayList<>();
        for (ServerFileBean bean : newlandApps) {
            installedPackageList.add(bean.getPackage_name());
        }
        printLog("开始安装newlandapp配置中的软件，数量 = " + newlandApps.size());
        // taskID counts every entry, skipped ones included, so a progress text such as "3/5" shows
        // the position in the list, not the number installed.
        int taskID = 0;
        for (ServerFileBean bean : newlandApps) {
            //数据初始化
            taskID++;
            String packageName = bean.getPackage_name();
            // An app that ApkUtils reports as already present with the same pushed version is
            // skipped without a database record or event.
            if (ApkUtils.containsSameVersionApp(context, packageName, bean.getPushVersionCode(), bean.getPushVersionName())) {
                printLog("已经有相同版本app，直接跳过，包名 = " + packageName + "，版本 = " + bean.getCode());
                continue;
            }
            String url = ApiUrl.fileUrl(ApiUrl.fileRelativeUrl(bean.getLocal_floder(), bean.getFile_name()));
            PushApkEntity apkEventBean = ServerFiles.toApkEntity(bean);
            PushApkEntityDao pushApkEntityDao = DbManager.getDaoSession().getPushApkEntityDao();
            printLog("开始下载app文件，url = " + url);
            ProStatus.setAppPro("download app: " + apkEventBean.getPushFileName() + "\napp task : " + taskID + "/" + newlandApps.size());
            // 同步下载
            File apkFile = ForemanUtils.downLoadApkFileSync(url, Constants.getApkFilePath(apkEventBean));
            if (apkFile == null) {
                printLog("策略下载Apk失败,file = null");
                apkEventBean.setTaskResult("download failed or file is not an apk file");
                apkEventBean.setTaskRemark("download failed");
                pushApkEntityDao.insert(apkEventBean);
                EventBus.getDefault().post(new PushApkEvent(apkEventBean));
                return false;
            }
            // The package name and versionCode read from the downloaded file drive the uninstall
            // decision below. They may differ from the bean's package_name.
            PackageInfo packageInfo = ApkUtils.getApkFilePackageInfo(context, apkFile);
            if (packageInfo == null) {
                apkEventBean.setTaskResult("failed");
                apkEventBean.setTaskRemark("no apk");
                pushApkEntityDao.insert(apkEventBean);
                EventBus.getDefault().post(new PushApkEvent(apkEventBean));
                return false;
            }
            ProStatus.setAppPro("uninstall app: " + apkEventBean.getPushFileName() + "\napp task : " + taskID + "/" + newlandApps.size());
            // Install flag "1" always uninstalls first. Otherwise the app is uninstalled only when
            // containsHighVersionApp returns true for the file's versionCode. Uninstall results
            // are not checked; only installSilent decides the outcome.
            if ("1".equals(bean.getInstall_flag())) {
                //需要卸载
                ApkModule.uninstall(context, packageInfo.packageName);
            } else if (ApkUtils.containsHighVersionApp(context, packageInfo.packageName, packageInfo.versionCode)) {
                //已经存在软件
                //需要安装软件的高版本或相同版本，需要卸载并安装软件
                ApkModule.uninstall(context, packageInfo.packageName);
            }
            ProStatus.setAppPro("install app: " + apkEventBean.getPushFileName() + "\napp task : " + taskID + "/" + newlandApps.size());
            if (!ApkModule.installSilent(apkFile)) {
                printLog("安装app失败 ApkModule.install方法 = false");
                //安装失败！
                apkEventBean.setTaskResult("failed");
                apkEventBean.setTaskRemark("install failed");
                pushApkEntityDao.insert(apkEventBean);
                EventBus.getDefault().post(new PushApkEvent(apkEventBean));
                return false;
            } else {
                printLog("下载并安装NewlandApk成功");
                // 插入安装成功的Apk
                //存入数据库
                apkEventBean.setTaskResult("success");
                pushApkEntityDao.insert(apkEventBean);
                EventBus.getDefault().post(new PushApkEvent(apkEventBean));
            }
        }
        return true;
    }

    /**
     * app插件
     *
     * @param profileApp
     */
    private boolean profileTaskApp(ProfileApp profileApp, PolicyBean policyBean) {
        // The whole body is synchronized on the singleton, so callers run it one at a time. If
        // value is empty and a PolicyBean is given, all three lists come from the server.
        // Otherwise they are parsed from the inline fields. When ftp_value has entries only the
        // FTP list is installed, and otherwise the HTTP list. The installer list only adds package
        // names to the keep list. The first failure returns false before the uninstall-others
        // step.
        synchronized (this) {
            Context context = App.getInstance();
            int lastId = Constants.getProfileAppID();
            int lastVid = Constants.getProfileAppVID();
            int newID = profileApp.getApp_profile_id();
            int newVid = profileApp.getVid();
            printLog("AppID, lastID=" + lastId + ", lastVID=" + lastVid + ", newID=" + newID + ", newVID=" + newVid);
            if (lastId == newID && lastVid == newVid) {
                printLog("app配置版本相同，直接设置成功");
                // 配置的ID和VID相同，认为是相同配置，直接返回成功
                return true;
            }
            List<ServerFileBean> apps = null;
            List<NewlandInstallerBean> newlands = null;
            List<FtpFileBean> ftps = null;
            // Example: a group push with an empty value fetches type "10" content. A non-group
            // push with an empty value skips the fetch and parses the empty inline fields.
            if (StringUtils.isEmpty(profileApp.getValue()) && policyBean != null) {
                // value内容为空，从服务器拉取数据
                Map<String, Object> params = new HashMap<>();
                params.put("policy_id", policyBean.getPolicy_id());
                params.put("type", "10");
                Map<String, Object> result = new HashMap<>();
                // onNext stores the response in a local map because the anonymous observer cannot
                // assign locals. The map is read right after subscribe returns, so a response not
                // delivered by then counts as null and fails the section before anything is
                // installed.
                masterApi.getPolicyContent(params).subscribe(new BaseObserver<ProfileConfigResponse>() {
                    @Override
                    public void onNext(ProfileConfigResponse profileConfigResponse) {
                        result.put("data", profileConfigResponse);
                    }

                    @Override
                    public void onException(AppException e) {
                        super.onException(e);
                        printLog("profileTaskApp获取配置异常 = " + e.getMessage());
                        ReportApiProxy.reportError(1);
                    }
                });
                Object profileConfigResponseObject = result.get("data");
                if (profileConfigResponseObject == null) {
                    printLog("set profileConfig ,but ProfileConfigResponse is null");
                    return false;
                }
                ProfileConfigResponse profileConfigResponse = (ProfileConfigResponse) profileConfigResponseObject;
                if (!profileConfigResponse.isSuccess()) {
                    printLog("set profileConfig ,but " + profileConfigResponse.getMessage());
                    return false;
                }
                String content = profileConfigResponse.getPolicyContent();
                if (StringUtils.isEmpty(content)) {
                    printLog("获取的json数据为空");
                    return false;
                }
                printLog("下载的json数据 = ");
                LogUtils.json(content);
                // The fetched content is parsed as a full ProfileApp, and all three lists are
                // taken from it. delete_flag is still read later from the incoming profileApp, not
                // from this response.
                ProfileApp profileAppResponse = JsonUtils.fromJson(content, ProfileApp.class);
                if (profileAppResponse == null) {
                    printLog("ProfileApp 序列化结果为 null");
                    return false;
                }
                printLog("value 格式化 = ");
                LogUtils.json(profileAppResponse.getValue());
                apps = JsonUtils.fromJsonToList(profileAppResponse.getValue(), ServerFileBean.class);
                newlands = JsonUtils.fromJsonToList(profileAppResponse.getNewlandInstaller(), NewlandInstallerBean.class);
                ftps = JsonUtils.fromJsonToList(profileAppResponse.getFtp_value(), FtpFileBean.class);
            } else {
                printLog("value 格式化 = ");
                LogUtils.json(profileApp.getValue());
                apps = JsonUtils.fromJsonToList(profileApp.getValue(), ServerFileBean.class);
                newlands = JsonUtils.fromJsonToList(profileApp.getNewlandInstaller(), NewlandInstallerBean.class);
                ftps = JsonUtils.fromJsonToList(profileApp.getFtp_value(), FtpFileBean.class);
            }
            // Returning here also skips the delete_flag step, so an empty app list never
            // uninstalls other apps.
            if (CollectionUtils.isEmpty(apps, newlands, ftps)) {
                printLog("app配置中获取的列表为空，直接成功");
                return true;
            }
            // The keep list for uninstallOtherApps: HTTP package names, installer application IDs
            // not already present, and, further down, package names read from downloaded FTP
            // files. HTTP names are added even when the FTP path runs instead.
            List<String> installedPackageList = new ArrayList<>();
            if (apps != null) {
                for (ServerFileBean bean : apps) {
                    installedPackageList.add(bean.getPackage_name());
                }
            }
            if (newlands != null) {
                for (NewlandInstallerBean bean : newlands) {
                    if (!installedPackageList.contains(bean.getApplicationId())) {
                        installedPackageList.add(bean.getApplicationId());
                    }
                }
            }
            // When any FTP entry exists, HTTP entries are not installed in this run, but their
            // package names still keep those apps from being removed by delete_flag.
            if (!CollectionUtils.isEmpty(ftps)) {
                //ftp下载
                int index = 0;
                for (FtpFileBean fileBean : ftps) {
                    index++;
                    FTPRequest ftpRequest = FTPUtil.createRequest(fileBean);
                    String remoteFile = fileBean.getFile_url();
                    PushApkEntity apkEventBean = ServerFiles.toApkEntity(fileBean);
                    PushApkEntityDao pushApkEntityDao = DbManager.getDaoSession().getPushApkEntityDao();
                    try {
                        // Blocks until the FTP transfer ends. Unlike the HTTP loop there is no
                        // same-version check, so every FTP file is downloaded and installed
                        // whenever the profile pair changes.
                        Result download = FTPUtil.downFtpSync(ftpRequest, remoteFile, Constants.getFTPApkFolder());
                        // 下载文件成功
                        if (download.isSuccess()) {
                            File apkFile = download.getFile();
                            if (apkFile == null) {
                                printLog("FTP策略下载Apk失败,file = null");
                                apkEventBean.setTaskResult("FTP download failed or file is not an apk file");
                                apkEventBean.setTaskRemark("FTP download failed");
                                pushApkEntityDao.insert(apkEventBean);
                                EventBus.getDefault().post(new PushApkEvent(apkEventBean));
                                return false;
                            }
                            PackageInfo packageInfo = ApkUtils.getApkFilePackageInfo(context, apkFile);
                            if (packageInfo == null) {
                                apkEventBean.setTaskResult("FTP failed");
                                apkEventBean.setTaskRemark("FTP not apk");
                                pushApkEntityDao.insert(apkEventBean);
                                EventBus.getDefault().post(new PushApkEvent(apkEventBean));
                                return false;
                            }
                            // The package name is added to the keep list before installing, and
                            // the entity gets the real package name and versions from the file,
                            // overriding whatever toApkEntity set.
                            installedPackageList.add(packageInfo.packageName);
                            apkEventBean.setPushAppId(packageInfo.packageName);
                            apkEventBean.setPushVersionCode(packageInfo.versionCode + "");
                            apkEventBean.setPushVersionName(packageInfo.versionName);
                            ProStatus.setAppPro("FTP uninstall app: " + apkEventBean.getPushFileName() + "\napp task : " + index + "/" + ftps.size());
                            if ("1".equals(fileBean.getInstall_flag())) {
                                //需要卸载
                                ApkModule.uninstall(context, packageInfo.packageName);
                            } else if (ApkUtils.containsHighVersionApp(context, packageInfo.packageName, packageInfo.versionCode)) {
                                //已经存在软件
                                //需要安装软件的高版本或相同版本，需要卸载并安装软件
                                ApkModule.uninstall(context, packageInfo.packageName);
                            }
                            ProStatus.setAppPro("FTP install app: " + apkEventBean.getPushFileName() + "\napp task : " + index + "/" + ftps.size());
                            if (!ApkModule.installSilent(apkFile)) {
                                printLog("安装app失败 ApkModule.install方法 = false");
                                //安装失败！
                                apkEventBean.setTaskResult("FTP failed");
                                apkEventBean.setTaskRemark("FTP install failed");
                                pushApkEntityDao.insert(apkEventBean);
                                EventBus.getDefault().post(new PushApkEvent(apkEventBean));
                                return false;
                            } else {
                                printLog("FTP下载并安装Apk成功");
                                // 插入安装成功的Apk
                                //存入数据库
                                apkEventBean.setTaskResult("success");
                                pushApkEntityDao.insert(apkEventBean);
                                EventBus.getDefault().post(new PushApkEvent(apkEventBean));
                                if ("1".equals(fileBean.getStart_flag())) {
                                    LogUtils.log("正在打开安装的应用 = " + packageInfo.packageName);
                                    // The 1500 ms pause precedes opening the app. In this path an
                                    // interrupt during the pause reaches the outer catch and
                                    // returns false, even though the install already succeeded and
                                    // its record is stored.
                                    Thread.sleep(1500);
                                    if (ApkUtils.openApp(App.getInstance(), packageInfo.packageName)) {
                                        LogUtils.log("应用打开成功，包名 = " + packageInfo.packageName);
                                    } else {
                                        LogUtils.log("应用打开失败，包名 = " + packageInfo.packageName);
                                    }
                                } else {
                                    LogUtils.log("不打开应用包名 = " + packageInfo.packageName);
                                }
                            }
                        } else {
                            printLog("FTP策略下载Apk失败,result != success");
                            return false;
                        }
                    } catch (InterruptedException e) {
                        LogUtils.log("InterruptedException 中断异常");
                        e.printStackTrace();
                        return false;
                    }
                }
            } else {
                //http 下载
                if (apps == null) {
                    apps = new ArrayList<>();
                }
                printLog("开始安装app配置中的软件，数量 = " + apps.size());
                int taskID = 0;
                for (ServerFileBean bean : apps) {
                    //数据初始化
                    taskID++;
                    String packageName = bean.getPackage_name();
                    if (ApkUtils.containsSameVersionApp(context, packageName, bean.getPushVersionCode(), bean.getPushVersionName())) {
                        printLog("已经有相同版本app，直接跳过，包名 = " + packageName + "，版本 = " + bean.getCode());
                        continue;
                    }
                    String url = ApiUrl.fileUrl(ApiUrl.fileRelativeUrl(bean.getLocal_floder(), bean.getFile_name()));
                    PushApkEntity apkEventBean = ServerFiles.toApkEntity(bean);
                    PushApkEntityDao pushApkEntityDao = DbManager.getDaoSession().getPushApkEntityDao();
                    printLog("开始下载app文件，url = " + url);
                    ProStatus.setAppPro("download app: " + apkEventBean.getPushFileName() + "\napp task : " + taskID + "/" + apps.size());
                    // 同步下载
                    File apkFile = ForemanUtils.downLoadApkFileSync(url, Constants.getApkFilePath(apkEventBean));
                    if (apkFile == null) {
                        printLog("策略下载Apk失败,file = null");
                        apkEventBean.setTaskResult("download failed or file is not an apk file");
                        apkEventBean.setTaskRemark("download failed");
                        pushApkEntityDao.insert(apkEventBean);
                        EventBus.getDefault().post(new PushApkEvent(apkEventBean));
                        return false;
                    }
                    PackageInfo packageInfo = ApkUtils.getApkFilePackageInfo(context, apkFile);
                    if (packageInfo == null) {
                        apkEventBean.setTaskResult("failed");
                        apkEventBean.setTaskRemark("not apk");
                        pushApkEntityDao.insert(apkEventBean);
                        EventBus.getDefault().post(new PushApkEvent(apkEventBean));
                        return false;
                    }
                    ProStatus.setAppPro("uninstall app: " + apkEventBean.getPushFileName() + "\napp task : " + taskID + "/" + apps.size());
                    if ("1".equals(bean.getInstall_flag())) {
                        //需要卸载
                        ApkModule.uninstall(context, packageInfo.packageName);
                    } else if (ApkUtils.containsHighVersionApp(context, packageInfo.packageName, packageInfo.versionCode)) {
                        //已经存在软件
                        //需要安装软件的高版本或相同版本，需要卸载并安装软件
                        ApkModule.uninstall(context, packageInfo.packageName);
                    }
                    ProStatus.setAppPro("install app: " + apkEventBean.getPushFileName() + "\napp task : " + taskID + "/" + apps.size());
                    if (!ApkModule.installSilent(apkFile)) {
                        printLog("安装app失败 ApkModule.install方法 = false");
                        //安装失败！
                        apkEventBean.setTaskResult("failed");
                        apkEventBean.setTaskRemark("install failed");
                        pushApkEntityDao.insert(apkEventBean);
                        EventBus.getDefault().post(new PushApkEvent(apkEventBean));
                        return false;
                    } else {
                        printLog("下载并安装Apk成功");
                        // 插入安装成功的Apk
                        //存入数据库
                        apkEventBean.setTaskResult("success");
                        pushApkEntityDao.insert(apkEventBean);
                        EventBus.getDefault().post(new PushApkEvent(apkEventBean));
                        if ("1".equals(bean.getStart_flag())) {
                            LogUtils.log("正在打开安装的应用 = " + packageInfo.packageName);
                            try {
                                // Here an interrupt during the pause is only printed, so the app
                                // is still opened.
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (ApkUtils.openApp(App.getInstance(), packageInfo.packageName)) {
                                LogUtils.log("应用打开成功，包名 = " + packageInfo.packageName);
                            } else {
                                LogUtils.log("应用打开失败，包名 = " + packageInfo.packageName);
                            }
                        } else {
                            LogUtils.log("不打开应用包名 = " + packageInfo.packageName);
                        }
                    }
                }
            }
            // Runs only after every install in the chosen path succeeded, because every failure
            // returns earlier. It removes apps whose packages are not in the keep list.
            if ("1".equals(profileApp.getDelete_flag())) {
                printLog("flag为1 ,先卸载其他软件");
                //卸载不在列表内的软件
                ProStatus.setAppPro("uninstall other apps");
                ApkTask.getInstance().uninstallOtherApps(installedPackageList);
            }
            return true;
        }
    }


    /**
     * 桌面管理插件
     *
     * @param profileDesktop
     */
    private boolean profileTaskDesktop(ProfileDesktop profileDesktop) {
        // The widget config and the boot-start flag are saved before the value is applied, so they
        // stay in effect even if setBackupData fails. The desktop app is started only when the
        // apply succeeded and desk_flag is "1". The apply result is returned, so a failure leaves
        // the old desktop pair stored.
        Context context = App.getInstance();
        int lastId = Constants.getProfileDesktopID();
        int lastVid = Constants.getProfileDesktopVID();
        int newID = profileDesktop.getDesktop_profile_id();
        int newVid = profileDesktop.getVid();
        printLog("DesktopID, lastID=" + lastId + ", lastVID=" + lastVid + ", newID=" + newID + ", newVID=" + newVid);
        if (lastId == newID && lastVid == newVid) {
            // 配置的ID和VID相同，认为是相同配置，直接返回成功
            return true;
        }
        String widgetValue = profileDesktop.getWidget_value();
        //保存桌面小插件配置
        BroadcastTask.getInstance().setConfigCenter(widgetValue);
        //设置是否开机自启动
        String start_flag = profileDesktop.getStart_flag();
        //保存设置
        Constants.setStartAdminDesktopOnBoot("1".equals(start_flag));
        boolean result = BackupRecoveryModule.setBackupData(profileDesktop.getValue());
        if (result) {
            //设置成功，启动桌面管理
            String desk_flag = profileDesktop.getDesk_flag();
            if ("1".equals(desk_flag)) {
                AdminDesktopTask.getInstance().startDesktopApp();
            }
        }
        return result;
    }

    /**
     * app-white插件
     *
     * @param profileAppWhite
     */
    private boolean profileTaskAppWhite(ProfileAppWhite profileAppWhite) {
        // Applies the whitelist value through BackupRecoveryModule.setBackupData and returns its
        // result as is; there is no server fetch in this plugin.
        Context context = App.getInstance();
        int lastId = Constants.getProfileAppWhiteID();
        int lastVid = Constants.getProfileAppWhiteVID();
        int newID = profileAppWhite.getWhite_profile_id();
        int newVid = profileAppWhite.getVid();
        printLog("AppWhiteID, lastID=" + lastId + ", lastVID=" + lastVid + ", newID=" + newID + ", newVID=" + newVid);
        if (lastId == newID && lastVid == newVid) {
            // 配置的ID和VID相同，认为是相同配置，直接返回成功
            return true;
        }
        return BackupRecoveryModule.setBackupData(profileAppWhite.getValue());
    }

    /**
     * With a PolicyBean the content is always fetched from the server as type "40", even when the
     * inline value is set. An empty fetched content is still passed to setBackupData. Without a
     * bean the inline value is applied. A fetch that delivers nothing before subscribe returns, or
     * reports failure, returns false.
     */
    private boolean profileTaskNet(ProfileNet profileNet, PolicyBean policyBean) {
        Context context = App.getInstance();
        int lastId = Constants.getProfileNetID();
        int lastVid = Constants.getProfileNetVID();
        int newID = profileNet.getNetwork_profile_id();
        int newVid = profileNet.getVid();
        printLog("NetworkID, lastID=" + lastId + ", lastVID=" + lastVid + ", newID=" + newID + ", newVID=" + newVid);
        if (lastId == newID && lastVid == newVid) {
            // 配置的ID和VID相同，认为是相同配置，直接返回成功
            return true;
        }
        String content;
        if (policyBean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("policy_id", policyBean.getPolicy_id());
            params.put("type", "40");
            Map<String, Object> result = new HashMap<>();
            masterApi.getPolicyContent(params).subscribe(new BaseObserver<ProfileConfigResponse>() {
                @Override
                public void onNext(ProfileConfigResponse profileConfigResponse) {
                    result.put("data", profileConfigResponse);
                }

                @Override
                public void onException(AppException e) {
                    super.onException(e);
                    printLog(e.getMessage());
                    ReportApiProxy.reportError(1);
                }
            });
            Object profileConfigResponseObject = result.get("data");
            if (profileConfigResponseObject == null) {
                printLog("set profileConfig ,but ProfileConfigResponse is null");
                return false;
            }
            ProfileConfigResponse profileConfigResponse = (ProfileConfigResponse) profileConfigResponseObject;
            if (!profileConfigResponse.isSuccess()) {
                printLog("set profileConfig ,but " + profileConfigResponse.getMessage());
                return false;
            }
            content = profileConfigResponse.getPolicyContent();
        } else {
            content = profileNet.getValue();
        }
        return BackupRecoveryModule.setBackupData(content);
    }

    /**
     * 设置插件
     *
     * @param profileConfig
     */
    private boolean profileTaskConfig(ProfileConfig profileConfig, PolicyBean policyBean) {
        // Uses the inline value, or fetches type "60" content when it is empty. The ad cache is
        // updated from ad_video whatever the apply result is. On failure the content is parsed
        // with Gson: if it has a scan_setting key, the whole PolicyBean is saved as recover JSON,
        // otherwise that cache is cleared.
        Context context = App.getInstance();
        int lastId = Constants.getProfileConfigID();
        int lastVid = Constants.getProfileConfigVID();
        int newID = profileConfig.getConfig_profile_id();
        int newVid = profileConfig.getVid();
        printLog("ConfigID, lastID=" + lastId + ", lastVID=" + lastVid + ", newID=" + newID + ", newVID=" + newVid);
        if (lastId == newID && lastVid == newVid) {
            // 配置的ID和VID相同，认为是相同配置，直接返回成功
            return true;
        }
        String content = profileConfig.getValue();
        if (StringUtils.isEmpty(content)) {
            // 直接从服务器拉取数据
            Map<String, Object> params = new HashMap<>();
            params.put("policy_id", policyBean.getPolicy_id());
            params.put("type", "60");
            Map<String, Object> result = new HashMap<>();
            masterApi.getPolicyContent(params).subscribe(new BaseObserver<ProfileConfigResponse>() {
                @Override
                public void onNext(ProfileConfigResponse profileConfigResponse) {
                    result.put("data", profileConfigResponse);
                }

                @Override
                public void onException(AppException e) {
                    super.onException(e);
                    printLog("ProfileConfig下载配置异常" + e.getMessage());
                    ReportApiProxy.reportError(1);
                }
            });
            Object profileConfigResponseObject = result.get("data");
            if (profileConfigResponseObject == null) {
                printLog("set profileConfig ,but ProfileConfigResponse is null");
                return false;
            }
            ProfileConfigResponse profileConfigResponse = (ProfileConfigResponse) profileConfigResponseObject;
            if (!profileConfigResponse.isSuccess()) {
                printLog("set profileConfig ,but " + profileConfigResponse.getMessage());
                return false;
            }
            content = profileConfigResponse.getPolicyContent();
        }
        boolean result = BackupRecoveryModule.setBackupData(content);
        String ad_video = profileConfig.getAd_video();
        LogUtils.log("广告地址=" + ad_video);
        // An empty ad_video clears the ad cache. Any other value is stored and AdTask starts
        // playing from the cache.
        if (StringUtils.isEmpty(ad_video)) {
            //为空表示清除广告
            Constants.setAdCache("");
        } else {
            Constants.setAdCache(ad_video);
            //开始播放广告
            AdTask.getInstance().setAdVideoFromCache();
        }
        if (!result) {
            printLog("config设置结果失败,可能熄屏或者摄像头被打开");
            // The screen state is only logged to help explain the failure; it does not change what
            // is cached below.
            if (SystemUtils.isScreenOn(App.getInstance())) {
                printLog("屏幕当前状态 = 亮屏");
            } else {
                printLog("屏幕当前状态 = 熄屏");
            }
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            JsonObject jsonObject = null;
            // Invalid JSON leaves jsonObject null, which counts as having no scan setting and
            // clears the recover cache.
            try {
                jsonObject = gson.fromJson(content, JsonObject.class);
            } catch (Exception e) {
                printLog("config json 解析失败");
            }
            JsonElement scan_setting = jsonObject == null ? null : jsonObject.get("scan_setting");
            // String.valueOf of a null element gives the text "null", so the null check above is
            // what matters. A key present with JSON null yields a JsonNull element, which still
            // counts as present. Example: {"scan_setting":{}} caches the policy, and {"volume":1}
            // clears it.
            String scan_string = String.valueOf(scan_setting);
            if (scan_setting != null && !StringUtils.isEmpty(scan_string)) {
                printLog("设置中有扫描配置，缓存策略等下次亮屏执行");
                Constants.setRecoverJsonCache(JsonUtils.toJson(policyBean));
            } else {
                printLog("设置中没有扫描配置，删除策略缓存");
                Constants.setRecoverJsonCache("");
            }
        }
        return result;
    }

    /**
     * Passes the value straight to BroadcastTask.setCenterJson; there is no server fetch, and a
     * failure is only logged before being returned.
     */
    private boolean profileQuickCenter(ProfileQuickCenter profileQuickCenter, PolicyBean policyBean) {
        Context context = App.getInstance();
        int lastId = Constants.getQuickCenterID();
        int lastVid = Constants.getQuickCenterVID();
        int newID = profileQuickCenter.getQuick_profile_id();
        int newVid = profileQuickCenter.getVid();
        printLog("QuickCenterID, lastID=" + lastId + ", lastVID=" + lastVid + ", newID=" + newID + ", newVID=" + newVid);
        if (lastId == newID && lastVid == newVid) {
            // 配置的ID和VID相同，认为是相同配置，直接返回成功
            return true;
        }
        String content = profileQuickCenter.getValue();
        boolean result = BroadcastTask.getInstance().setCenterJson(content);
        if (!result) {
            printLog("quickCenter 设置结果失败 ");
        }
        return result;
    }

    /**
     * 文本通知插件
     *
     * @param profileDoc
     */
    private boolean profileTaskDoc(ProfileDoc profileDoc) {
        // Two passes: FTP documents, then HTTP documents. For each entry, delete_flag "1" deletes
        // the local file and moves on. An existing file is kept only when the last file ID stored
        // for its path equals the entry's file_id; otherwise it is deleted and downloaded again.
        // The first failure returns false and leaves files handled before in place. An empty HTTP
        // list returns true even after the FTP pass.
        int lastId = Constants.getProfileDocID();
        int lastVid = Constants.getProfileDocVID();
        int newID = profileDoc.getDoc_profile_id();
        int newVid = profileDoc.getVid();
        printLog("DocID, lastID=" + lastId + ", lastVID=" + lastVid + ", newID=" + newID + ", newVID=" + newVid);
        if (lastId == newID && lastVid == newVid && DEBUG) {
            // 配置的ID和VID相同，认为是相同配置，直接返回成功
            return true;
        }
        List<FtpFileBean> ftpFiles;
        ftpFiles = JsonUtils.fromJsonToList(profileDoc.getFtp_value(), FtpFileBean.class);
        if (!CollectionUtils.isEmpty(ftpFiles)) {
            LogUtils.log("ftp 文档数量 = " + ftpFiles.size());
            for (FtpFileBean ftpFileBean : ftpFiles) {
                // The numeric file_id is turned into a string key. Example: file_id 42 becomes
                // "42", which is compared with the ID stored for the saved path.
                String id = ftpFileBean.getFile_id() + ""; // 服务器上文件的id
                String url = ftpFileBean.getFile_url();
                PushDocEntity docEventBean = ServerFiles.toDocEntity(ftpFileBean);
                String savedPath = Constants.getDocFilePath(docEventBean);
                printLog("ftp 策略文档路径 = " + savedPath + " , id = " + id);
                boolean needDownload = true;
                File savedFile = new File(savedPath);
                // Deletion needs no download. A failed delete is only logged and does not fail the
                // profile.
                if ("1".equals(ftpFileBean.getDelete_flag())) {
                    //需要删除
                    printLog("ftp 策略需要删除文档,路径 = " + savedPath);
                    if (savedFile.exists()) {
                        if (savedFile.delete()) {
                            printLog("ftp 删除成功");
                        } else {
                            printLog("ftp 删除失败");
                        }
                    } else {
                        printLog("ftp 文件不存在，不需要删除");
                    }
                    continue;
                }
                if (savedFile.exists()) {
                    // 已经存在这个文件
                    needDownload = true;
                    printLog("ftp 策略中的文档已经存在");
                    String sharedID = DaoUtils.getLastFileId(savedPath);
                    // 比较的文件id
                    printLog("ftp 策略文件id = " + id + " , 最后下载的文件id = " + sharedID);
                    if (sharedID.equals(id)) {
                        printLog("ftp 策略文件id和本地文件id相同，认为下载成功");
                        needDownload = false;
                    } else {
                        printLog("ftp 策略文件id和本地文件id不同，删除文件");
                        // 删除文件
                        savedFile.delete();
                    }
                }
                PushDocEntityDao pushDocEntityDao = DbManager.getDaoSession().getPushDocEntityDao();
                if (needDownload) {
                    // 下载文件
                    printLog("ftp 正在下载策略中的文件 , url = " + url);
                    FTPRequest ftpRequest = FTPUtil.createRequest(ftpFileBean);
                    Result download;
                    try {
                        // The FTP transfer lands in the FTP file folder first and is then moved to
                        // savedPath. An interrupt aborts the whole profile with false.
                        download = FTPUtil.downFtpSync(ftpRequest, url, Constants.getFTPFileFolder());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        printLog("ftp 下载文件被中断 url = " + url);
                        return false;
                    }
                    if (!download.isSuccess()) {
                        printLog("ftp 下载文件结果失败 url = " + url);
                        return false;
                    } else {
                        File file = download.getFile();
                        if (file != null) {
                            //将文件保存到指定目录
                            boolean move = file.renameTo(new File(savedPath));
                            if (!move) {
                                printLog("ftp 下载文档存储失败");
                                docEventBean.setTaskResult("failed");
                                docEventBean.setTaskRemark("download failed");
                                pushDocEntityDao.insert(docEventBean);
                                EventBus.getDefault().post(new PushDocEvent(docEventBean));
                                return false;
                            }
                            printLog("ftp 下载文档成功,刷新到界面");
                            docEventBean.setTaskResult("success");
                            pushDocEntityDao.insert(docEventBean);
                            printLog("ftp 存储最新的文件id = " + id);
                            // The file ID is recorded only after the success record, keyed by the
                            // saved path, so the next push with the same ID skips the download.
                            DaoUtils.setLastFileId(savedPath, id);
                            EventBus.getDefault().post(new PushDocEvent(docEventBean));
                        } else {
                            printLog("ftp 下载文档失败,file=null");
                            docEventBean.setTaskResult("failed");
                            docEventBean.setTaskRemark("download failed");
                            pushDocEntityDao.insert(docEventBean);
                            EventBus.getDefault().post(new PushDocEvent(docEventBean));
                            return false;
                        }
                    }
                }
            }
        }
        // HTTP documents are handled even when FTP documents were present. The two lists are not
        // exclusive, unlike the app plugin.
        List<ServerFileBean> docs = JsonUtils.fromJsonToList(profileDoc.getValue(), ServerFileBean.class);
        if (CollectionUtils.isEmpty(docs)) {
            printLog("策略中的文档列表为空，认为策略成功");
            return true;
        }
        for (ServerFileBean bean : docs) {
            //数据初始化
            String id = bean.getFile_id() + ""; // 服务器上文件的id
            String url = ApiUrl.fileUrl(ApiUrl.fileRelativeUrl(bean.getLocal_floder(), bean.getFile_name()));
            PushDocEntity docEventBean = ServerFiles.toDocEntity(bean);
            String savedPath = Constants.getDocFilePath(docEventBean);
            printLog("策略文档路径 = " + savedPath + " , id = " + id);
            boolean needDownload = true;
            File savedFile = new File(savedPath);
            if ("1".equals(bean.getDelete_flag())) {
                //需要删除
                printLog("策略需要删除文档,路径 = " + savedPath);
                if (savedFile.exists()) {
                    if (savedFile.delete()) {
                        printLog("删除成功");
                    } else {
                        printLog("删除失败");
                    }
                } else {
                    printLog("文件不存在，不需要删除");
                }
                continue;
            }
            if (savedFile.exists()) {
                // 已经存在这个文件
                needDownload = true;
                printLog("策略中的文档已经存在");
                String sharedID = DaoUtils.getLastFileId(savedPath);
                // 比较的文件id
                printLog("策略文件id = " + id + " , 最后下载的文件id = " + sharedID);
                if (sharedID.equals(id)) {
                    printLog("策略文件id和本地文件id相同，认为下载成功");
                    needDownload = false;
                } else {
                    printLog("策略文件id和本地文件id不同，删除文件");
                    // 删除文件
                    savedFile.delete();
                }
            }
            PushDocEntityDao pushDocEntityDao = DbManager.getDaoSession().getPushDocEntityDao();
            if (needDownload) {
                // 下载文件
                printLog("正在下载策略中的文件 , url = " + url);
                // HTTP documents download straight to savedPath. A null result means the download
                // failed and ends the profile with false.
                File docFile = ForemanUtils.downLoadFileSync(url, savedPath);
                if (docFile == null) {
                    printLog("下载文档失败,file=null");
                    docEventBean.setTaskResult("failed");
                    docEventBean.setTaskRemark("download failed");
                    pushDocEntityDao.insert(docEventBean);
                    EventBus.getDefault().post(new PushDocEvent(docEventBean));
                    return false;
                } else {
                    printLog("下载文档成功,刷新到界面");
                    docEventBean.setTaskResult("success");
                    pushDocEntityDao.insert(docEventBean);
                    printLog("存储最新的文件id = " + id);
                    DaoUtils.setLastFileId(savedPath, id);
                    EventBus.getDefault().post(new PushDocEvent(docEventBean));
                }
            }

        }
        return true;
    }

    /*******************************************各插件策略执行方法*****************************************************/

    /**
     * upload progress
     */
    private void uploadPro(String pro) {
        // Forwards one progress string to masterApi.uploadPolicyProgress.
        masterApi.uploadPolicyProgress(pro);
    }

    /**
     * 打印策略日志
     *
     * @param msg
     */
    private void printLog(String msg) {
        // Every message is both logged locally and forwarded through uploadPro, so each printLog
        // in the plugin loops also sends a progress upload.
        LogUtils.log(msg);
        uploadPro(msg);
    }


    /**
     * Records an app profile as a PolicyEntity of type "app" for PolicyManager to apply, instead
     * of installing directly. A null profile deletes the app policy and posts a null event. A pair
     * equal to either the current or the in-action pair is ignored. Otherwise the new pair becomes
     * the action pair, both results are reset to 0, type "4" is marked delayed, and the uninstall
     * flag and lists go into the detail JSON before the entity is saved and the worker started.
     */
    void appNew(PolicyBean policyBean) {
        LogUtils.log("app策略开始");
        ProfileApp profileApp = JsonUtils.fromJson(policyBean.getAppProfiles(), ProfileApp.class);
        if (profileApp == null) {
            LogUtils.log("app策略为空");
            BizDao.deletePolicyApp();
            EventBus.getDefault().post(new PolicyEntityEvent(null));
            return;
        }
        PolicyEntity policyEntity = BizDao.getPolicyEntity("app");
        if (policyEntity == null) {
            policyEntity = new PolicyEntity();
            policyEntity.setType("app");
        }
        int newID = profileApp.getApp_profile_id();
        int newVid = profileApp.getVid();
        int oldID = policyEntity.getCurrent_pid();
        int oldVid = policyEntity.getCurrent_vid();
        int oldActionID = policyEntity.getCurrent_action_pid();
        int oldActionVid = policyEntity.getCurrent_action_vid();
        LogUtils.log("PolicyID_APP=|" + newID + "," + newVid
                + "|" + oldID + "," + oldVid
                + "|" + oldActionID + "," + oldActionVid + "|");
        // Example: current 7/2, in action 7/3, incoming 7/3 is ignored. Incoming 7/4 replaces the
        // action pair.
        if ((oldID == newID && oldVid == newVid) ||
                (oldActionID == newID && oldActionVid == newVid)) {
            return;
        }
//		需要更新
        policyEntity.setCurrent_action_pid(profileApp.getApp_profile_id());
        policyEntity.setCurrent_action_vid(profileApp.getVid());
        policyEntity.setActionResult(0);
        policyEntity.setUploadResult(0);
//		延迟时间
        if ("4".equals(profileApp.getType_app())) {
            policyEntity.setDelayed(true);
            policyEntity.setDelayedTime(PolicyUtils.formatDelayedTime(profileApp.getDownload_time()));
        }
//		其他详情
        PolicyAppConfig policyAppConfig = new PolicyAppConfig();
        policyAppConfig.setUninstallOthers("1".equals(profileApp.getDelete_flag()));
        policyAppConfig.setValue(profileApp.getValue());
        policyAppConfig.setFtpValue(profileApp.getFtp_value());
        policyEntity.setPolicyDetail(JsonUtils.toJson(policyAppConfig));
//		保存到数据库
        BizDao.deletePolicyAppEntity();
        DbManager.getDaoSession().getPolicyEntityDao().insertOrReplace(policyEntity);

        // The event is posted after the write, so listeners receive the entity as stored. The
        // worker is started last for the same reason.
        EventBus.getDefault().post(new PolicyEntityEvent(policyEntity));

//		开始处理
        PolicyManager.getInstance().startAppWorker();
        LogUtils.log("更新策略app");
    }

    /**
     * app插件
     *
     * @param profileApp
     */
    private boolean profileTaskApp2(ProfileApp profileApp, PolicyBean policyBean) {
        // Returns true without reading either argument.
        return true;
    }

}
