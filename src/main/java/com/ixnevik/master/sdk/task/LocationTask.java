package com.ixnevik.master.sdk.task;

import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.module.LocationModel;

/**
 * 定位采集：按间隔把定位写入 data_location 表，由 UploadGPRs 定时上传
 */
public class LocationTask extends BaseTask {
    private static class Holder {
        private static final LocationTask INSTANCE = new LocationTask();
    }

    private final LocationModel mLocationModel;

    private LocationTask() {
        mLocationModel = new LocationModel(App.getInstance());
        mLocationModel.registerListener();
    }

    public static LocationTask getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 开始采集
     *
     * @param minute 采集间隔（分钟）
     */
    public void start(int minute) {
        LogUtils.log("开始定位采集，间隔 = " + minute);
        mLocationModel.setPeriodTime(minute);
        mLocationModel.start();
    }

    public void stop() {
        LogUtils.log("停止定位采集");
        mLocationModel.stop();
    }
}
