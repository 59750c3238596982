package com.ixnevik.master.sdk.module;

import com.ixnevik.library.core.util.Res;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.R;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.entity.data.AreaEntity;
import com.ixnevik.master.sdk.push.mqtt.MPushInterface;

public class AreaUtils {
    /**
     * 根据语言来获取名字
     */
    public static String getName(AreaEntity item) {
        // Chinese names are used only when the language resource reads exactly "中文"; anything else
        // falls back to English.
        String language = Res.getString(R.string.language_sys);
        if ("中文".equals(language)) {
            return item.getName_zh();
        }
        return item.getName_en();
    }

    /**
     * 切换区域
     */
    public static void changeArea(AreaEntity area) {
        // Read before setMQTTUrl overwrites it, so hotChange receives both the old and the new
        // address.
        String oldMqttUrl = Constants.getMQTTUrl();
        // 获取url
        String serverUrl = getServerUrl(area);
        String mqttUrl = getMqttUrl(area);
        String logServer = getLogUrl(area);
        // 区域id
        Constants.setServerAreaID(area.get_id());
        // http
        Constants.setBaseUrl(serverUrl);
        // 推送
        Constants.setMQTTUrl(mqttUrl);
        // 日志
        Constants.setLogServer(logServer);
        // 热切换
        MPushInterface.hotChange(oldMqttUrl, mqttUrl);
    }

    /**
     * 获取服务器url，确保url以“/”结尾
     */
    public static String getServerUrl(AreaEntity item) {
        String url = item.getBusiness_server();
        if (StringUtils.isEmpty(url)) {
            url = "https://pda1.mdm.example/";
        } else {
            if (!url.endsWith("/")) {
                url += "/";
            }
        }
        return url;
    }

    /**
     * 获取mqtt的url，去除结尾的“/”
     */
    public static String getMqttUrl(AreaEntity item) {
        String url = item.getMqtt_server();
        if (StringUtils.isEmpty(url)) {
            url = "tcp://mqtt1.mdm.example:1883";
        } else {
            // 去除结尾多余的"/"
            while (url.length() > 0 && url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

    /**
     * 获取日志服务器地址
     */
    public static String getLogUrl(AreaEntity item) {
        // Unlike the other URLs, this one is not normalised for a trailing slash.
        String url = item.getLog_server();
        if (StringUtils.isEmpty(url)) {
            url = "https://c.mdm.example/";
        }
        return url;
    }
}
