package com.ixnevik.master.sdk.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.data.bean.PushValue;
import com.ixnevik.master.sdk.data.bean.ServerFileBean;
import com.ixnevik.master.sdk.data.biz.LoaderTaskManager;
import com.ixnevik.master.sdk.data.biz.ServerFiles;
import com.ixnevik.master.sdk.data.busevent.PushApkEvent;
import com.ixnevik.master.sdk.data.busevent.PushDocEvent;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;
import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;
import com.ixnevik.master.sdk.loader.apk.ApkLoaderGroup;
import com.ixnevik.master.sdk.loader.doc.DocLoaderGroup;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.screenshot.ScreenShotActivity;
import com.ixnevik.master.sdk.task.AdTask;
import com.ixnevik.master.sdk.task.AdminDesktopTask;
import com.ixnevik.master.sdk.task.ApkTask;
import com.ixnevik.master.sdk.task.BgTask;
import com.ixnevik.master.sdk.task.GroupTask;
import com.ixnevik.master.sdk.task.HeartBeetTask;
import com.ixnevik.master.sdk.task.HomeKeyTask;
import com.ixnevik.master.sdk.task.MessageTask;
import com.ixnevik.master.sdk.task.WhiteTask;
import com.ixnevik.master.sdk.task.WifiTask;
import com.ixnevik.master.sdk.task.profile.ProfileTask;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送分发：推送 JSON 解析为 PushExtraBean，按 type 交给对应的任务处理。
 * value 是该命令的数据（JSON 字符串），name 是白名单/黑名单的名称，taskId 和 batchNumber 随任务结果上报。
 */
public class PushModel {

    /* ---------- 通知类型（messageType 为 "notification"） ---------- */
    /** 消息：保存为 PushMessageEntity，显示在消息页；value 为消息正文 */
    public static final String TYPE_MESSAGE = "1";
    /** 固件升级：通知点击后打开系统升级界面 */
    public static final String TYPE_UPDATE = "update";

    /* ---------- 命令类型（其他 messageType） ---------- */
    /** WifiTask.removeWifiList：清除 WiFi 白名单 */
    public static final String TYPE_WIFI_REMOVE = "wifi_remove";
    /** WifiTask.setWifiList：value 为 SSID 列表 ["ssid",...] */
    public static final String TYPE_WIFI_SET = "wifi_set";
    /** WifiTask.ipConfig：value 为 PushValue.IpConfig */
    public static final String TYPE_WIFI_IP_CONFIG = "wifi_ip_config";
    /** WhiteTask.uploadWhiteList：上传白名单应用 */
    public static final String TYPE_WHITE_UPLOAD = "white_upload";
    /** WhiteTask.setWhiteList：value 为包名列表 */
    public static final String TYPE_WHITE_SET = "white_set";
    /** WhiteTask.setBlackList：value 为包名列表 */
    public static final String TYPE_BLACK_SET = "black_set";
    /** WhiteTask.removeWhiteListAll：关闭应用白名单 */
    public static final String TYPE_WHITE_REMOVE_ALL = "white_remove_all";
    /** WhiteTask.removeWhiteList：value 为包名列表 */
    public static final String TYPE_WHITE_REMOVE = "white_remove";
    /** WhiteTask.removeBlackList：value 为包名列表 */
    public static final String TYPE_BLACK_REMOVE = "black_remove";
    /** WhiteTask.uninstallAppNotInWhiteList：卸载白名单以外的应用 */
    public static final String TYPE_WHITE_UNINSTALL = "white_uninstall";
    /** ApkTask.uninstall：value 为包名列表 */
    public static final String TYPE_APK_UNINSTALL = "apk_uninstall";
    /** ApkTask.uploadApkList：上传应用列表 */
    public static final String TYPE_APK_LIST = "apk_list";
    /** ApkTask.getApkList：上传桌面应用列表 */
    public static final String TYPE_APK_DESKTOP_LIST = "apk_desktop_list";
    /** BgTask.loadBootAnimation：value 为 ServerFileBean 列表 */
    public static final String TYPE_BOOT_ANIMATION = "boot_animation";
    /** BgTask.loadBackground：value 为 ServerFileBean 列表 */
    public static final String TYPE_BACKGROUND = "background";
    /** GroupTask.removeGroup：分组被删除 */
    public static final String TYPE_GROUP_REMOVE = "group_remove";
    /** GroupTask.changeGroup：value 为 PushValue.GroupChange */
    public static final String TYPE_GROUP_CHANGE = "group_change";
    /** AdTask.setAdVideo：value 为 PushValue.AdValue 列表 */
    public static final String TYPE_AD_VIDEO = "ad_video";
    /** HomeKeyTask.setHomeKeyState：value 为 "包名/类名"，为空时恢复系统桌面 */
    public static final String TYPE_HOME_KEY = "home_key";
    /** AdminDesktopTask.updateApps：value 为包名列表 */
    public static final String TYPE_DESKTOP_UPDATE = "desktop_update";
    /** AdminDesktopTask.addApps：value 为包名列表 */
    public static final String TYPE_DESKTOP_ADD = "desktop_add";
    /** AdminDesktopTask.removeApps：value 为包名列表 */
    public static final String TYPE_DESKTOP_REMOVE = "desktop_remove";
    /** AdminDesktopTask.clear：清空桌面应用 */
    public static final String TYPE_DESKTOP_CLEAR = "desktop_clear";
    /** HeartBeetTask.uploadHeartRespond：回应在线 */
    public static final String TYPE_HEART_RESPOND = "heart_respond";
    /** HeartBeetTask.uploadSysLog：上传系统日志 */
    public static final String TYPE_SYS_LOG = "sys_log";
    /** HeartBeetTask.uploadNdevorLog：上传应用日志 */
    public static final String TYPE_NDEVOR_LOG = "ndevor_log";
    /** ProfileTask.profileAction：value 为策略 PolicyBean */
    public static final String TYPE_POLICY = "policy";
    /** 推送应用：value 为 ServerFileBean 列表，显示在应用页，点击安装后下载安装 */
    public static final String TYPE_APK_PUSH = "apk_push";
    /** 强制安装应用：value 为 ServerFileBean 列表，立即下载安装 */
    public static final String TYPE_APK_FORCE = "apk_force";
    /** 推送文档：value 为 ServerFileBean 列表，立即下载 */
    public static final String TYPE_DOC_PUSH = "doc_push";
    /** ScreenShotActivity：截屏并上传 */
    public static final String TYPE_SCREENSHOT = "screenshot";

    /**
     * 收到通知（MPushManager 已显示系统通知）
     */
    public void onNotificationReceived(Context context, String title, String content, String json) {
        PushExtraBean extraBean = JsonUtils.fromJson(json, PushExtraBean.class);
        if (extraBean == null) {
            return;
        }
        LogUtils.log("收到推送通知 type = " + extraBean.getType());
        if (TYPE_MESSAGE.equals(extraBean.getType())) {
            MessageTask.getInstance().addMessage(title, content, extraBean);
        }
    }

    /**
     * 收到命令，按 type 分发
     */
    public void onMessageReceived(Context context, String title, String content, String json) {
        PushExtraBean extraBean = JsonUtils.fromJson(json, PushExtraBean.class);
        if (extraBean == null || extraBean.getType() == null) {
            LogUtils.log("推送命令内容有误 = " + json);
            return;
        }
        String type = extraBean.getType();
        String value = extraBean.getValue();
        LogUtils.log("收到推送命令 type = " + type);
        switch (type) {
            case TYPE_WIFI_REMOVE:
                WifiTask.getInstance().removeWifiList(extraBean);
                break;
            case TYPE_WIFI_SET:
                WifiTask.getInstance().setWifiList(extraBean, names(value));
                break;
            case TYPE_WIFI_IP_CONFIG:
                PushValue.IpConfig ipConfig = JsonUtils.fromJson(value, PushValue.IpConfig.class);
                if (ipConfig != null) {
                    WifiTask.getInstance().ipConfig(extraBean, ipConfig);
                }
                break;
            case TYPE_WHITE_UPLOAD:
                WhiteTask.getInstance().uploadWhiteList();
                break;
            case TYPE_WHITE_SET:
                WhiteTask.getInstance().setWhiteList(extraBean, names(value));
                break;
            case TYPE_BLACK_SET:
                WhiteTask.getInstance().setBlackList(extraBean, names(value));
                break;
            case TYPE_WHITE_REMOVE_ALL:
                WhiteTask.getInstance().removeWhiteListAll(extraBean);
                break;
            case TYPE_WHITE_REMOVE:
                WhiteTask.getInstance().removeWhiteList(extraBean, names(value));
                break;
            case TYPE_BLACK_REMOVE:
                WhiteTask.getInstance().removeBlackList(extraBean, names(value));
                break;
            case TYPE_WHITE_UNINSTALL:
                WhiteTask.getInstance().uninstallAppNotInWhiteList();
                break;
            case TYPE_APK_UNINSTALL:
                ApkTask.getInstance().uninstall(extraBean, names(value));
                break;
            case TYPE_APK_LIST:
                ApkTask.getInstance().uploadApkList();
                break;
            case TYPE_APK_DESKTOP_LIST:
                ApkTask.getInstance().getApkList();
                break;
            case TYPE_BOOT_ANIMATION:
                BgTask.getInstance().loadBootAnimation(extraBean);
                break;
            case TYPE_BACKGROUND:
                BgTask.getInstance().loadBackground(extraBean);
                break;
            case TYPE_GROUP_REMOVE:
                onRemoveGroup(context);
                break;
            case TYPE_GROUP_CHANGE:
                PushValue.GroupChange groupChange = JsonUtils.fromJson(value, PushValue.GroupChange.class);
                if (groupChange != null) {
                    GroupTask.getInstance().changeGroup(context, groupChange);
                }
                break;
            case TYPE_AD_VIDEO:
                AdTask.getInstance().setAdVideo(extraBean);
                break;
            case TYPE_HOME_KEY:
                ComponentName home = value == null ? null : ComponentName.unflattenFromString(value);
                HomeKeyTask.getInstance().setHomeKeyState(context, home != null,
                        home == null ? null : home.getPackageName(), home == null ? null : home.getClassName());
                break;
            case TYPE_DESKTOP_UPDATE:
                AdminDesktopTask.getInstance().updateApps(names(value));
                break;
            case TYPE_DESKTOP_ADD:
                AdminDesktopTask.getInstance().addApps(names(value));
                break;
            case TYPE_DESKTOP_REMOVE:
                AdminDesktopTask.getInstance().removeApps(names(value));
                break;
            case TYPE_DESKTOP_CLEAR:
                AdminDesktopTask.getInstance().clear();
                break;
            case TYPE_HEART_RESPOND:
                HeartBeetTask.getInstance().uploadHeartRespond();
                break;
            case TYPE_SYS_LOG:
                HeartBeetTask.getInstance().uploadSysLog();
                break;
            case TYPE_NDEVOR_LOG:
                HeartBeetTask.getInstance().uploadNdevorLog();
                break;
            case TYPE_POLICY:
                PolicyBean policyBean = JsonUtils.fromJson(value, PolicyBean.class);
                if (policyBean != null) {
                    ProfileTask.getInstance().profileAction(policyBean, true, true);
                }
                break;
            case TYPE_APK_PUSH:
            case TYPE_APK_FORCE:
                pushApks(context, extraBean, TYPE_APK_FORCE.equals(type));
                break;
            case TYPE_DOC_PUSH:
                pushDocs(context, extraBean);
                break;
            case TYPE_SCREENSHOT:
                context.startActivity(new Intent(context, ScreenShotActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                LogUtils.log("未知的推送命令 type = " + type);
                break;
        }
    }

    /**
     * 分组被删除
     */
    public void onRemoveGroup(Context context) {
        LogUtils.log("分组被删除");
        GroupTask.getInstance().removeGroup(context);
    }

    /**
     * 推送的应用存为任务（带任务ID和批次号）并显示在应用页；强制安装的立即开始下载安装
     */
    private void pushApks(Context context, PushExtraBean extraBean, boolean force) {
        for (ServerFileBean bean : files(extraBean.getValue())) {
            PushApkEntity entity = ServerFiles.toApkEntity(bean);
            entity.setTaskId(extraBean.getTaskId());
            entity.setBatchNumber(extraBean.getBatchNumber());
            entity.setForceInstall(force);
            entity.setRunAfterInstall("1".equals(bean.getStart_flag()));
            DbManager.getDaoSession().getPushApkEntityDao().insert(entity);
            EventBus.getDefault().post(new PushApkEvent(entity));
            if (force) {
                ApkLoaderGroup.getDefault().start(new LoaderTaskManager().createApkLoader(context, entity));
            }
        }
    }

    /**
     * 推送的文档存为任务并显示在文档页，立即开始下载
     */
    private void pushDocs(Context context, PushExtraBean extraBean) {
        for (ServerFileBean bean : files(extraBean.getValue())) {
            PushDocEntity entity = ServerFiles.toDocEntity(bean);
            entity.setTaskId(extraBean.getTaskId());
            entity.setBatchNumber(extraBean.getBatchNumber());
            DbManager.getDaoSession().getPushDocEntityDao().insert(entity);
            EventBus.getDefault().post(new PushDocEvent(entity));
            DocLoaderGroup.getDefault().start(new LoaderTaskManager().createDocLoader(context, entity));
        }
    }

    /**
     * value 中的文件列表，解析失败时为空列表
     */
    private static List<ServerFileBean> files(String value) {
        List<ServerFileBean> list = JsonUtils.fromJsonToList(value, ServerFileBean.class);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * value 中的名称列表，解析失败时为空列表
     */
    private static List<String> names(String value) {
        List<String> list = JsonUtils.fromJsonToList(value, String.class);
        return list == null ? new ArrayList<>() : list;
    }
}
