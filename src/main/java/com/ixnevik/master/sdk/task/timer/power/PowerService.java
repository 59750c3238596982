package com.ixnevik.master.sdk.task.timer.power;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.CollectionUtils;
import com.ixnevik.library.core.util.TimeUtils;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.data.entity.data.PowerEntity;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.task.timer.TimerService;
import com.ixnevik.master.sdk.task.timer.TimerTask;
import com.ixnevik.master.sdk.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerService extends TimerService {

    public PowerService() {
        super(PowerService.class.getSimpleName());
    }

    protected void run() {
        final List<PowerEntity> powerEntityList = DbManager.getDaoSession().getPowerEntityDao().loadAll();
        // An empty table stops the power-log timer instead of waiting for a later run as the GPS
        // upload does.
        if (CollectionUtils.isEmpty(powerEntityList)) {
            LogUtils.log("没有开关机数据，停止轮询");
            TimerTask.stopPowerLog();
            return;
        }
        List<PowerDTO> list = new ArrayList<>();
        for (PowerEntity data : powerEntityList) {
            PowerDTO dto = new PowerDTO();
            dto.setCreateTime(TimeUtils.formatTime(data.getCreateTime()));
            // Any action other than "on", including null, is sent as "0".
            dto.setPowerStatus("on".equals(data.getAction()) ? "1" : "0");
            list.add(dto);
        }
        Map<String, Object> map = new HashMap<>(2);
        map.put("imei", DeviceUtils.getSN());
        // All stored events go in one request under the "data" key.
        map.put("data", list);
        masterApi.uploadPowerInfoTaskResult(map).subscribe(new BaseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse value) {
                if (value.isSuccess()) {
                    LogUtils.log("开关机数据上传成功");
                    //删除对应的数据
                    DbManager.getDaoSession().getPowerEntityDao().deleteInTx(powerEntityList);
                    // A successful upload also stops the power-log timer.
                    TimerTask.stopPowerLog();
                } else {
                    // On failure rows stay stored and the timer is not stopped.
                    LogUtils.error("开关机数据上传失败:" + value.getMessage());
                }
            }

            @Override
            public void onException(AppException e) {
                super.onException(e);
                ReportApiProxy.reportError(1);
            }
        });

    }
}
