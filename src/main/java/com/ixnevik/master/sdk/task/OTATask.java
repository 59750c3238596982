package com.ixnevik.master.sdk.task;

import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.module.OTAModule;

/**
 * 系统 OTA 服务（IAgentService）处理。OTAModule 绑定服务最多等待 15 秒，所以都在线程池里执行。
 */
public class OTATask extends BaseTask {
    private static class Holder {
        private static final OTATask INSTANCE = new OTATask();
    }

    private OTATask() {
    }

    public static OTATask getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 设置 OTA 服务器地址
     */
    public void setServerAddress(String serverAddress) {
        mExecutor.execute(() -> OTAModule.setServerAddress(serverAddress));
    }

    /**
     * 远程设置下发的动作 URL：有值时让 OTA 服务检查新版本
     */
    public void setIntentDataForSet(String actionUrl) {
        if (StringUtils.isEmpty(actionUrl)) {
            return;
        }
        LogUtils.log("远程设置动作 URL = " + actionUrl);
        mExecutor.execute(OTAModule::checkNewVersion);
    }

    /**
     * 把固件策略的新版本信息推送给 OTA 服务
     *
     * @param json 固件策略 value，字段同 IAgentService.setPushNewVersionByJson 的参数
     */
    public void setPushNewVersionByJson(String json) {
        NewVersion v = JsonUtils.fromJson(json, NewVersion.class);
        if (v == null) {
            LogUtils.log("固件新版本信息有误 = " + json);
            return;
        }
        mExecutor.execute(() -> OTAModule.setPushNewVersionByJson(v.checkType, v.versionCode, v.fileSize,
                v.fullFileSize, v.fileName, v.md5, v.releaseNote, v.displayTime));
    }

    static class NewVersion {
        int checkType;
        String versionCode;
        long fileSize;
        int fullFileSize;
        String fileName;
        String md5;
        String releaseNote;
        String displayTime;
    }
}
