/*
 * Persists device-management settings in one private SharedPreferences file and builds file-system
 * paths under a fixed external-storage folder. Every public setter goes through putString or
 * putInt, which commit synchronously. Every getter reads back with a default, so a key that was
 * never written, or was removed, returns that default. Flags are stored as "1"/"0" strings, and
 * numeric models and intervals as decimal text, while policy and profile IDs use native ints.
 * Objects are stored as JSON through JsonUtils, and an absent value reads back as null. Several
 * path helpers pass their result through requireInside, which rejects any path that resolves
 * outside its base folder.
 */
package com.ixnevik.master.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.NumberUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.data.entity.BootAnimationEntity;
import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;
import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;
import com.ixnevik.master.sdk.update.FtpSysBean;
import com.ixnevik.master.sdk.update.UpdateBean;
import com.ixnevik.master.sdk.update.api.OSUpdateParams;
import com.ixnevik.master.sdk.update.api.OSUpdateResponseVO;
import com.ixnevik.master.sdk.update.api.UpdateResponseVO;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Constants {
    private static final String DEF_URL_DEBUG = "http://203.0.113.10:18080/";
    private static final String DEF_URL_RELEASE_AP = "https://ap.mdm-server.example/";
    private static final String DEF_URL_RELEASE_EU = "https://eu.mdm-server.example/";
    private static final String DEF_URL_RELEASE_HUAWEI = "http://mdm.partner.example/";
    private static final String DEF_URL_RELEASE = "https://c.mdm-server.example/";

    public static final int BUFFER_SIZE = 4096;
    /**
     * Set when the Constants class is first loaded rather than at application start; it is public
     * and mutable, so other code can overwrite it.
     */
    public static long USER_LAST_ACTION_TIME = System.currentTimeMillis();
    public static long AD_TIME = 10;

    private static SharedPreferences mSP;

    /**
     * The preferences are opened lazily once and then cached. The method is synchronized so that
     * concurrent first calls do not open the file twice. App.getInstance() must already return a
     * Context when the first read or write happens.
     */
    private static synchronized SharedPreferences getPreferences() {
        if (null == mSP) {
            mSP = App.getInstance().getSharedPreferences(
                    "master_config", Context.MODE_PRIVATE);
        }

        return mSP;
    }

    public static String getGroup() {
        return getString("device_group", "");
    }

    public static void setGroup(String group) {
        putString("device_group", group);
    }

    public static String getGroupBySystem() {
        return getString("device_group_system", "");
    }

    public static void setGroupBySystem(String group) {
        putString("device_group_system", group);
    }

    /**
     * Falls back to the EU release URL when nothing is stored. It appends a missing trailing slash
     * so that callers can concatenate relative endpoints; for example, a stored "host/api" is
     * returned as "host/api/".
     */
    public static String getBaseUrl() {
        String url = getString("ndevor_baseurl", DEF_URL_RELEASE_EU);
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    public static void setBaseUrl(String baseUrl) {
        putString("ndevor_baseurl", baseUrl);
    }

    public static String getMQTTUrl() {
        return getString("mqtt_url", ("tcp://eu.mdm-server.example:1883"));
    }

    public static void setMQTTUrl(String mqttUrl) {
        putString("mqtt_url", mqttUrl);
    }

    /**
     * An unset or empty value falls back to the EU release URL, not to getBaseUrl. The trailing
     * slash is only added to a stored value, because the default already ends with one.
     */
    public static String getLogServer() {
        String logUrl = getString("log_url", "");
        if (!StringUtils.isEmpty(logUrl)) {
            if (!logUrl.endsWith("/")) {
                logUrl += "/";
            }
            return logUrl;
        }
        return DEF_URL_RELEASE_EU;
    }

    public static void setLogServer(String logUrl) {
        putString("log_url", logUrl);
    }

    public static String getServerAreaID() {
        return getString("server_areaid", "EU");
    }

    public static void setServerAreaID(String logareaid) {
        putString("server_areaid", logareaid);
    }


    public static void setAreaInit(boolean init) {
        // Stored as "1"/"0" text, like the other flags here. getAreaInit compares against "1", so
        // an unset key reads as false.
        putString("area_init2", init ? "1" : "0");
    }

    public static boolean getAreaInit() {
        return "1".equals(getString("area_init2", "0"));
    }

    public static String getNdevorUserName() {
        return getString("ndevor_username", "");
    }

    public static void setNdevorUserName(String go_corporateId) {
        putString("ndevor_username", go_corporateId);
    }

    public static String getDeviceName() {
        return getString("device_name", "");
    }

    public static void setDeviceName(String name) {
        putString("device_name", name);
    }


    /**
     * The value is kept as decimal text. 3000 is both the stored default and the fallback passed
     * to NumberUtils.parseInt when the text is read back.
     */
    public static int getWhiteModel() {
        return NumberUtils.parseInt(getString("white_model", "3000"), 3000);
    }

    public static void setWhiteModel(int model) {
        putString("white_model", model + "");
    }

    /**
     * Uses the same text-backed storage as getWhiteModel, with 1000 as both the default and the
     * parse fallback.
     */
    public static int getWifiModel() {
        return NumberUtils.parseInt(getString("wifi_model", "1000"), 1000);
    }

    public static String getScanDriverClassName() {
        return getString("scan_driver", "");
    }

    public static void setScanDriverClassName(String name) {
        putString("scan_driver", name);
    }

    public static void setWifiModel(int model) {
        putString("wifi_model", model + "");
    }

    public static String getLogFtpUrl() {
        return getString("logurl", "ftp://203.0.113.10:21/");
    }

    public static void setLogFtpUrl(String url) {
        putString("logurl", url);
    }

    /**
     * All string reads funnel through here. Under SharedPreferences, a key that was removed or
     * never written returns def.
     */
    private static String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    private static void putString(String key, String value) {
        // commit() writes synchronously, so the value is persisted before this method returns, at
        // the cost of blocking the caller. Under the Android API, passing a null value removes the
        // key, and the JSON setters rely on this to clear their entries.
        getPreferences().edit().putString(key, value).commit();
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a different type. Each key must
     * therefore always be written with the same put method, and the ID/VID keys here are only ever
     * written with putInt.
     */
    private static int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    private static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    private static boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    private static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    /**
     * The result always ends with a separator, so the subfolder helpers below append names
     * directly. This method never creates the directory.
     */
    public static String getAppDataFolder() {
        return Environment.getExternalStorageDirectory() + File.separator
                + "Ndevor" + File.separator;
    }

    /**
     * apk 统一目录
     */
    public static String getApkFolder() {
        return getAppDataFolder() + "App" + File.separator;
    }

    public static String getTestFolder() {
        return getAppDataFolder() + "Test" + File.separator;
    }

    /**
     * Unlike most folder helpers, this one creates the directory tree if it is missing before
     * returning the path.
     */
    public static String getFTPApkFolder() {
        String folder = getAppDataFolder() + "FTPApp" + File.separator;
        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return folder;
    }

    /**
     * Creates the ad video folder on demand, in the same way as getFTPApkFolder.
     */
    public static String getAdVideoFolder() {
        String ad = getAppDataFolder() + "AdVideo" + File.separator;
        File folder = new File(ad);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return ad;
    }

    /**
     * Creates the FTP file folder on demand, in the same way as getFTPApkFolder.
     */
    public static String getFTPFileFolder() {
        String folder = getAppDataFolder() + "FTPFile" + File.separator;
        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return folder;
    }

    public static String getLoggerFolder() {
        return getAppDataFolder() + "Logger" + File.separator;
    }

    public static String getVideoFolder() {
        return getAppDataFolder() + "Videos" + File.separator;
    }

    public static String getSysLoggerFolder() {
        return getAppDataFolder() + "LoggerSystem" + File.separator;
    }

    public static String getCacheApkFolder() {
        return getAppDataFolder() + "CacheApp" + File.separator;
    }

    public static String getDocFolder() {
        return getAppDataFolder() + "Doc" + File.separator;
    }

    public static String getCacheDocFolder() {
        return getAppDataFolder() + "CacheDoc" + File.separator;
    }

    public static String getUpdateFolder() {
        return getAppDataFolder() + "Update" + File.separator;
    }

    /**
     * An absolute location outside external storage. getOSUpdateFolder1 is the counterpart under
     * the external storage root, and the two variants of each OS update path helper pick between
     * them.
     */
    public static String getOSUpdateFolder() {
        return "/data/ota_package/system_update/Ndevor/OSUpdate/";
    }

    public static String getOSUpdateFolder1() {
        return Environment.getExternalStorageDirectory().getPath() + "/Ndevor/OSUpdate/";
    }

    /**
     * 图片统一目录
     *
     * @param picName
     */
    public static String getPicFilePath(String picName) {
        // The extension check is case-insensitive: "logo" becomes "logo.png", while "LOGO.PNG" is
        // left unchanged. A null picName throws NullPointerException.
        if (!picName.toLowerCase(Locale.ENGLISH).endsWith(".png")) {
            picName += ".png";
        }
        return getPicFolder() + File.separator + picName;
    }

    public static String getPicFolder() {
        return getAppDataFolder() + "Pic" + File.separator;
    }

    public static String getNetMAC() {
        return getString("netmac_address", "");
    }

    public static void setNetMAC(String mac) {
        putString("netmac_address", mac);
    }

    /**
     * apk 的FilePath
     *
     * @param apkEntity
     */
    public static String getApkFilePath(PushApkEntity apkEntity) {
        // The returned path is built from the push file's MD5, not its name, so the same content
        // always maps to one file. For example, MD5 "abc" gives App/abc.apk.
        String name = apkEntity.getPushFileName();
        String md5 = apkEntity.getPushFileMD5();
        if (!name.toLowerCase(Locale.ENGLISH).endsWith(".apk")) {
            name += ".apk";
        }
        return getApkFolder() + md5 + ".apk";
    }

    /**
     * 文档的 FilePath
     *
     * @param docEntity
     */
    public static String getDocFilePath(PushDocEntity docEntity) {
        String name = docEntity.getPushFileName();
        String SavePath = docEntity.getSavePath();
        String path;
        // With no save path, the document goes to Doc/<pushFileId>/<name>. Otherwise it goes to
        // <external storage>/<SavePath>/<name>. requireInside throws IllegalArgumentException when
        // ".." segments escape the base. For example, a name "../../x" with id 7 resolves from
        // Doc/7/ to the data folder root, which is outside Doc and is rejected.
        if (StringUtils.isEmpty(SavePath)) {
            path = getDocFolder() + docEntity.getPushFileId() + File.separator + name;
            requireInside(getDocFolder(), path);
        } else {
            path = Environment.getExternalStorageDirectory() + File.separator + SavePath + File.separator + name;
            requireInside(Environment.getExternalStorageDirectory().getPath(), path);
        }
        // The parent folder is created only after requireInside has passed, so a rejected path
        // never leaves an empty directory behind.
        File file = new File(path).getParentFile();
        if (file != null && !file.exists())
            file.mkdirs();
        return path;
    }

    /**
     * Boot animation files live in Pic/bootAnimation/<name>. The name is checked so that it cannot
     * resolve outside that folder. The folder itself is not created here.
     */
    public static String getBootAnimationFilePath(BootAnimationEntity docEntity) {
        String name = docEntity.getPushFileName();
        String base = getPicFolder() + "bootAnimation";
        return requireInside(base, base + File.separator + name);
    }

    /**
     * Background images live in Pic/background/<name>, checked the same way as boot animation
     * files.
     */
    public static String getBackgroundFilePath(BootAnimationEntity docEntity) {
        String name = docEntity.getPushFileName();
        String base = getPicFolder() + "background";
        return requireInside(base, base + File.separator + name);
    }

    /**
     * Both paths are canonicalized, which resolves "." and ".." segments and symbolic links. The
     * target may equal the base or start with the base plus a separator. That separator stops a
     * sibling such as "bootAnimationX" from passing as inside "bootAnimation". The original,
     * non-canonical path is returned, and an IOException during resolution becomes
     * IllegalArgumentException.
     */
    private static String requireInside(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (!target.equals(basePath) && !target.startsWith(basePath + File.separator)) {
                throw new IllegalArgumentException("Path is outside of " + base + ": " + path);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot resolve path: " + path, e);
        }
        return path;
    }

    public static String getUpdateFilePath(UpdateResponseVO vo) {
        // The name is "<version_num>-<id>" with no extension; for example, version 2.1 and id 15
        // give Update/2.1-15.
        int id = vo.getResultJson().getId();
        String name = vo.getResultJson().getVersion_num() + "-" + id;
        return getUpdateFolder() + name;
    }

    public static String getUpdateFilePath(UpdateBean vo) {
        // For example, versionName "1.4" and versionCode 20 give Update/1.4.20.apk.
        String name = vo.getVersionName() + "." + vo.getVersionCode() + ".apk";
        return getUpdateFolder() + name;
    }

    public static String getOSUpdateFilePath(OSUpdateResponseVO vo) {

        // Each OS package gets its own folder named by its MD5, holding update.zip.
        // getOSUpdateUnZipPath uses the same MD5 folder for the extracted contents.
        String name1 = vo.getMd5() + File.separator + "update.zip";
        return getOSUpdateFolder() + name1;
    }

    public static String getOSUpdateFilePath1(OSUpdateResponseVO vo) {

        String name1 = vo.getMd5() + File.separator + "update.zip";
        return getOSUpdateFolder1() + name1;
    }

    public static String getOSUpdateFTPFolder(FtpSysBean vo) {
        // The FTP firmware name comes from outside the app, so the joined path is checked to stay
        // within the OS update folder.
        String name = vo.getFtp_firmware_name();
        return requireInside(getOSUpdateFolder(), getOSUpdateFolder() + name);
    }

    public static String getOSUpdateUnZipPath(OSUpdateResponseVO vo) {
        String name1 = vo.getMd5() + File.separator + "updateUnZip";
        return getOSUpdateFolder() + name1;
    }

    public static int getUploadInterval() {
        // Stored as decimal text, with 0 used both when the key is unset and as the parse
        // fallback. setUploadInterval writes the number through string concatenation.
        return NumberUtils.parseInt(getString("upload_interval", "0"), 0);
    }

    public static void setUploadInterval(int second) {
        putString("upload_interval", second + "");
    }

    public static int getCollectInterval() {
        // Stored in the same text-backed way as the upload interval, defaulting to 0.
        return NumberUtils.parseInt(getString("collect_interval", "0"), 0);
    }

    public static void setCollectInterval(int second) {
        putString("collect_interval", second + "");
    }

    public static String getWhiteApplications() {
        return getString("white_applications", "");
    }

    public static void setWhiteApplications(String packages) {
        putString("white_applications", packages);
    }

    public static String getWhiteNames() {
        return getString("white_name", "");
    }

    public static void setWhiteNames(String names) {
        putString("white_name", names);
    }

    public static String getBlackApplications() {
        return getString("black_applications", "");
    }

    public static void setBlackApplications(String packages) {
        putString("black_applications", packages);
    }

    //黑名单
    public static String getBlackNames() {
        return getString("black_name", "");
    }

    //黑名单
    public static void setBlackNames(String names) {
        putString("black_name", names);
    }

    public static boolean getLoginSuccess() {
        // Only the exact text "1" counts as logged in. The default "0" makes an unset key read as
        // false.
        return getString("login_success", "0").equals("1") ? true : false;
    }

    public static void setLoginSuccess(boolean b) {
        Constants.putString("login_success", b ? "1" : "0");
    }

    public static String getAppList() {
        return getString("appList", "");
    }

    public static void setAppList(String packages) {
        putString("appList", packages);
    }

    public static String getIntentDataForSet() {
        return getString("set_intent_data", "");
    }

    public static void setIntentDataForSet(String data) {
        putString("set_intent_data", data);
    }

    public static boolean getStartAdminDesktopOnBoot() {
        // The default is the empty string, so an unset key reads as false, just as an explicit "0"
        // does.
        return "1".equals(getString("boot", "")) ? true : false;
    }

    public static void setStartAdminDesktopOnBoot(boolean boot) {
        putString("boot", boot ? "1" : "0");
    }

    /**
     * Policy and profile IDs and version IDs are native ints defaulting to 0.
     * Ndevor.deleteGroupData writes 0 back to clear them, so 0 means no policy has been applied.
     */
    public static int getPolicyID() {
        return getInt("policy_id", 0);
    }

    public static void setPolicyID(int id) {
        putInt("policy_id", id);
    }

    public static int getPolicyVID() {
        return getInt("policy_vid", 0);
    }

    public static void setPolicyVID(int vid) {
        putInt("policy_vid", vid);
    }

    public static int getProfileAppVID() {
        return getInt("profile_app_vid", 0);
    }

    public static void setProfileAppVID(int vid) {
        putInt("profile_app_vid", vid);
    }


    public static int getProfileAppID() {
        return getInt("profile_app_id", 0);
    }

    public static void setProfileAppID(int id) {
        putInt("profile_app_id", id);
    }


    public static int getProfileNewlandAppVID() {
        return getInt("profile_newlandapp_vid", 0);
    }

    public static void setProfileNewlandAppVID(int vid) {
        putInt("profile_newlandapp_vid", vid);
    }


    public static int getProfileNewlandAppID() {
        return getInt("profile_newlandapp_id", 0);
    }

    public static void setProfileNewlandAppID(int id) {
        putInt("profile_newlandapp_id", id);
    }


    public static int getProfileFirmwareVID() {
        return getInt("profile_firmware_vid", 0);
    }

    public static void setProfileFirmwareVID(int vid) {
        putInt("profile_firmware_vid", vid);
    }

    public static int getProfileFirmwareID() {
        return getInt("profile_firmware_id", 0);
    }

    public static void setProfileFirmwareID(int id) {
        putInt("profile_firmware_id", id);
    }

    public static int getProfileDesktopID() {
        return getInt("profile_desktop_id", 0);
    }

    public static void setProfileDesktopID(int id) {
        putInt("profile_desktop_id", id);
    }

    public static int getProfileDesktopVID() {
        return getInt("profile_desktop_vid", 0);
    }

    public static void setProfileDesktopVID(int vid) {
        putInt("profile_desktop_vid", vid);
    }

    public static int getProfileDocID() {
        return getInt("profile_doc_id", 0);
    }

    public static void setProfileDocID(int id) {
        putInt("profile_doc_id", id);
    }

    public static int getProfileDocVID() {
        return getInt("profile_doc_vid", 0);
    }

    public static void setProfileDocVID(int vid) {
        putInt("profile_doc_vid", vid);
    }

    public static int getProfileNetID() {
        return getInt("profile_net_id", 0);
    }

    public static void setProfileNetID(int id) {
        putInt("profile_net_id", id);
    }

    public static int getProfileNetVID() {
        return getInt("profile_net_vid", 0);
    }

    public static void setProfileNetVID(int vid) {
        putInt("profile_net_vid", vid);
    }

    public static int getProfileConfigVID() {
        return getInt("profile_config_vid", 0);
    }

    public static void setProfileConfigVID(int vid) {
        putInt("profile_config_vid", vid);
    }

    public static int getProfileConfigID() {
        return getInt("profile_config_id", 0);
    }

    public static void setProfileConfigID(int id) {
        putInt("profile_config_id", id);
    }

    public static int getQuickCenterVID() {
        return getInt("quick_center_vid", 0);
    }

    public static void setQuickCenterVID(int vid) {
        putInt("quick_center_vid", vid);
    }

    public static int getQuickCenterID() {
        return getInt("quick_center_id", 0);
    }

    public static void setQuickCenterID(int id) {
        putInt("quick_center_id", id);
    }

    public static int getProfileAppWhiteID() {
        return getInt("profile_appwhite_id", 0);
    }

    public static void setProfileAppWhiteID(int id) {
        putInt("profile_appwhite_id", id);
    }

    public static int getProfileAppWhiteVID() {
        return getInt("profile_appwhite_vid", 0);
    }

    public static void setProfileAppWhiteVID(int vid) {
        putInt("profile_appwhite_vid", vid);
    }


    public static String getSN() {
        return getString("sn", "");
    }

    public static void setSN(String sn) {
        putString("sn", sn);
    }

    public static String getUpdateFileName() {
        return getString("filename", "");
    }

    public static void setUpdateFileName(String filename) {
        putString("filename", filename);
    }


    public static int getUpdateVersionCode() {
        // The default -1 lets callers tell an unset version code apart from a real code of 0.
        return getInt("versioncode", -1);
    }

    public static void setUpdateVersionCode(int versioncode) {
        putInt("versioncode", versioncode);
    }

    public static String getVersionInfo() {
        return getString("versionInfo", "");
    }

    public static void setVersionInfo(String versionInfo) {
        putString("versionInfo", versionInfo);
    }

    public static int getNavigation() {
        // Defaults to -1 when no navigation value has been stored.
        return getInt("navigation", -1);
    }

    public static void setNavigation(int navigation) {
        putInt("navigation", navigation);
    }

    /**
     * Stores the JSON as a raw string, with no parsing, unlike the typed JSON setters below.
     */
    public static void setRecoverJsonCache(String value) {
        //使用此处存储恢复之后的json
        Constants.putString("PolicyBean", value);
    }

    public static String getRecoverJsonCache() {
        //获取存储的json配置文件
        return Constants.getString("PolicyBean", "");
    }

    /**
     * A null policy removes the key, so getAppTimerPolicy then reads its null default and returns
     * null. Otherwise the bean is serialized with JsonUtils.
     */
    public static void setAppTimerPolicy(PolicyBean policy) {
        if (policy == null) {
            putString("AppTimerPolicyBean", null);
            return;
        }
        putString("AppTimerPolicyBean", JsonUtils.toJson(policy));
    }

    public static PolicyBean getAppTimerPolicy() {
        // The default null means an absent key yields null. The empty check then turns that, or a
        // stored empty string, into a null result before any JSON parsing.
        String json = getString("AppTimerPolicyBean", null);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, PolicyBean.class);
    }

    /**
     * Works like setAppTimerPolicy: null clears the entry and any other value is stored as JSON.
     */
    public static void setOSUpdateResponseVO(OSUpdateResponseVO policy) {
        if (policy == null) {
            putString("OSUpdateResponseVO", null);
            return;
        }
        putString("OSUpdateResponseVO", JsonUtils.toJson(policy));
    }

    public static OSUpdateResponseVO getOSUpdateResponseVO() {
        String json = getString("OSUpdateResponseVO", null);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, OSUpdateResponseVO.class);
    }

    /**
     * Works like setAppTimerPolicy for the FTP system bean, with null clearing the stored JSON.
     */
    public static void setFtpSysBean(FtpSysBean policy) {
        if (policy == null) {
            putString("FtpSysBean", null);
            return;
        }
        putString("FtpSysBean", JsonUtils.toJson(policy));
    }

    public static FtpSysBean getFtpSysBean() {
        String json = getString("FtpSysBean", null);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, FtpSysBean.class);
    }

    public static void setFtpOta(boolean b) {
        putString("FTP_OTA", b ? "1" : "0");
    }

    public static boolean getFtpOta() {
        return "1".equals(getString("FTP_OTA", "0"));
    }

    /**
     * Works like setAppTimerPolicy for OS update parameters, with null clearing the stored JSON.
     */
    public static void setOSUpdateParams(OSUpdateParams policy) {
        if (policy == null) {
            putString("OSUpdateParams", null);
            return;
        }
        putString("OSUpdateParams", JsonUtils.toJson(policy));
    }

    public static OSUpdateParams getOSUpdateParams() {
        String json = getString("OSUpdateParams", null);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, OSUpdateParams.class);
    }

    public static boolean getOSUpdateCancel() {
        return "1".equals(getString("OSUpdateCancel", "0"));
    }

    public static void setOSUpdateCancel(boolean b) {
        putString("OSUpdateCancel", b ? "1" : "0");
    }

    public static boolean getOSUpdateAuto() {
        return "1".equals(getString("OSUpdateAuto", "0"));
    }

    public static void setOSUpdateAuto(boolean b) {
        putString("OSUpdateAuto", b ? "1" : "0");
    }

    public static boolean getPolicyConfig() {
        // Unlike the other flags, this one defaults to "1", so an unset key reads as true.
        return "1".equals(getString("PolicyConfig", "1"));
    }

    public static void setPolicyConfig(boolean b) {
        putString("PolicyConfig", b ? "1" : "0");
    }

    public static File getPolicyConfigFile() {
        return new File("/unrecoverable/xml/ndevor_policy.txt");
    }

    public static int getHeartSecond() {
        // Defaults to 180 when no heartbeat interval has been stored.
        return getInt("HeartSecond", 180);
    }

    public static void setHeartSecond(int second) {
        putInt("HeartSecond", second);
    }

    /**
     * The list is stored as a JSON array and read back with JsonUtils.fromJsonToList. A null list
     * removes the key, so the getter then returns null.
     */
    public static void setNewlandList(List<String> list) {
        if (list == null) {
            putString("NewlandList", null);
            return;
        }
        putString("NewlandList", JsonUtils.toJson(list));
    }

    public static List<String> getNewlandList() {
        String json = getString("NewlandList", null);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJsonToList(json, String.class);
    }

    public static String getNewlandListVersionHash() {
        // The default "-1" is stored as text and is the value read when no hash has been saved.
        return getString("NewlandListVersionHash", "-1");
    }

    public static void setNewlandListVersionHash(String versionHash) {
        putString("NewlandListVersionHash", versionHash);
    }

    public static void setAdCache(String json) {
        putString("ad_cache", json);
    }

    public static String getAdCache() {
        return getString("ad_cache", "");
    }

    public static void setAdOpen(boolean b) {
        putString("ad_open", b ? "1" : "0");
    }

    public static boolean getAdOpen() {
        return "1".equals(getString("ad_open", "0"));
    }
}
