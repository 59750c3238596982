package com.ixnevik.master.sdk.task.timer.gprs;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.CollectionUtils;
import com.ixnevik.library.core.util.TimeUtils;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.data.bean.GprsDTO;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.data.entity.data.GprsEntity;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.task.timer.TimerService;
import com.ixnevik.master.sdk.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadGPRsService extends TimerService {

    public UploadGPRsService() {
        super(UploadGPRsService.class.getSimpleName());
    }

    protected void run() {
        // Kept final so the callback deletes exactly these loaded rows; rows stored after this
        // load stay for a later run.
        final List<GprsEntity> gprsEntityList = DbManager.getDaoSession().getGprsEntityDao().loadAll();
        // With no stored fixes nothing is sent, and unlike PowerService the timer is not stopped
        // here.
        if (CollectionUtils.isEmpty(gprsEntityList)) {
            LogUtils.log("没有定位数据,等待下次上传");
            return;
        }
        List<GprsDTO> list = new ArrayList<>();
        for (GprsEntity data : gprsEntityList) {
            GprsDTO dto = new GprsDTO();
            dto.setTime(TimeUtils.formatTime(data.getCreateTime()));
            // rg_x is sent as longitude and rg_y as latitude.
            dto.setLongitude(data.getRg_x());
            dto.setLatitude(data.getRg_y());
            list.add(dto);
        }
        LogUtils.log("上传定位信息");
        Map<String, Object> map = new HashMap<>(2);
        map.put("imei", DeviceUtils.getSN());
        map.put("locations", list);
        masterApi.uploadGprsInfo(map).subscribe(new BaseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse value) {
                // Rows are deleted only on a success response; a failed status or an exception
                // leaves them stored for the next run.
                if (value.isSuccess()) {
                    LogUtils.log("定位信息上传成功");
                    //删除对应的数据
                    DbManager.getDaoSession().getGprsEntityDao().deleteInTx(gprsEntityList);
                } else {
                    LogUtils.error("定位信息上传失败:" + value.getMessage());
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
