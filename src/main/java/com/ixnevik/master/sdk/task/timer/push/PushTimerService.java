/*
 * Timer-driven service body that logs the battery snapshot held in BatteryAdapter, if any, then
 * starts the app's services through BootAdapter and resumes push through PushUtils.
 */
package com.ixnevik.master.sdk.task.timer.push;

import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.data.entity.BatteryLevelEntity;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.push.PushUtils;
import com.ixnevik.master.sdk.receiver.BootAdapter;
import com.ixnevik.master.sdk.task.timer.TimerService;
import com.ixnevik.master.sdk.task.timer.battery.BatteryAdapter;

public class PushTimerService extends TimerService {
    public PushTimerService() {
        super(PushTimerService.class.getSimpleName());
    }

    @Override protected void run() {
        // batteryLevelEntity is a static field that may still be null before any battery reading
        // has arrived; the null check skips only the logging, and the restart steps below always
        // run.
        BatteryLevelEntity levelEntity = BatteryAdapter.batteryLevelEntity;
        if (levelEntity != null) {
            LogUtils.log("电池电量 = " + levelEntity.getBatteryLevel());
            LogUtils.log("电池充电状态 = " + levelEntity.getPluged());
        }
        // 启动服务
        BootAdapter.startService(App.getInstance());
        PushUtils.resume(mContext);
    }
}
