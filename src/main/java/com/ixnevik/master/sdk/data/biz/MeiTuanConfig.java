/*
 * Applies a preset policy file at most once per flag setting. The file must exist and
 * Constants.getPolicyConfig() must still be true; the file is then read, parsed into a PolicyBean
 * and handed to ProfileTask's cacheAction, and the flag is cleared. Returns true only on that run.
 */
package com.ixnevik.master.sdk.data.biz;

import com.ixnevik.library.core.util.FileUtils;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.task.profile.ProfileTask;

import java.io.File;

public class MeiTuanConfig {

    public static boolean setDefaultPolicy() {
        File polFile = Constants.getPolicyConfigFile();
        if (polFile.exists()) {
            LogUtils.log("已读取到预置配置文件");
            if (Constants.getPolicyConfig()) {
                String json = FileUtils.readFile(polFile);
                // The flag is cleared only after caching, so a null read leaves it set and the
                // next call tries again.
                if (json != null) {
                    LogUtils.log("预置配置解析成功");
                    PolicyBean policyBean = JsonUtils.fromJson(json, PolicyBean.class);

                    ProfileTask.getInstance().cacheAction(policyBean);

                    Constants.setPolicyConfig(false);
                    return true;
                } else {
                    LogUtils.log("预置配置解析失败");
                }
            } else {
                LogUtils.log("已设置过预置配置，不做操作");
            }
        }
        return false;
    }
}
