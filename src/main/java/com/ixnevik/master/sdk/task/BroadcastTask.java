package com.ixnevik.master.sdk.task;

import android.content.Intent;

import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.log.LogUtils;

/**
 * 配置中心广播：把桌面小插件配置和快捷中心配置发给系统的配置中心
 */
public class BroadcastTask extends BaseTask {
    private static final String ACTION_CONFIG_CENTER = "elmeno.action.SET_CONFIG_CENTER";
    private static final String ACTION_QUICK_CENTER = "elmeno.action.SET_QUICK_CENTER";
    private static final String EXTRA_VALUE = "value";

    private static class Holder {
        private static final BroadcastTask INSTANCE = new BroadcastTask();
    }

    private BroadcastTask() {
    }

    public static BroadcastTask getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 保存桌面小插件配置
     */
    public void setConfigCenter(String widgetValue) {
        LogUtils.log("发送配置中心广播 = " + widgetValue);
        Intent intent = new Intent(ACTION_CONFIG_CENTER);
        intent.putExtra(EXTRA_VALUE, widgetValue);
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * 设置快捷中心配置
     *
     * @return 配置为空时 false，否则发出广播并返回 true
     */
    public boolean setCenterJson(String json) {
        if (StringUtils.isEmpty(json)) {
            LogUtils.log("快捷中心配置为空");
            return false;
        }
        LogUtils.log("发送快捷中心广播 = " + json);
        Intent intent = new Intent(ACTION_QUICK_CENTER);
        intent.putExtra(EXTRA_VALUE, json);
        App.getInstance().sendBroadcast(intent);
        return true;
    }
}
