package com.ixnevik.master.sdk.task.timer.heart;

import android.os.SystemProperties;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.NetUtils;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.push.PushModel;
import com.ixnevik.master.sdk.task.ApkTask;
import com.ixnevik.master.sdk.task.MessageTask;
import com.ixnevik.master.sdk.task.OTATask;
import com.ixnevik.master.sdk.task.profile.ProfileTask;
import com.ixnevik.master.sdk.task.timer.TimerService;
import com.ixnevik.master.sdk.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class HeartBeetService extends TimerService {
    public HeartBeetService() {
        super(HeartBeetService.class.getSimpleName());
    }

    protected void run() {
        //上传消息
        MessageTask.getInstance().uploadMessageReadStatus();
        //心跳包上传
        LogUtils.log("上传心跳包");
        // The capacity is only a sizing hint; the map holds eight keys.
        Map<String, Object> map = new HashMap<>(7);
        map.put("imei", DeviceUtils.getSN());
        //上传系统版本
        map.put("version", DeviceUtils.getSysVersion());
        map.put("mac", DeviceUtils.getMACAddress());
        map.put("wifi", NetUtils.getWifiName());
        String ipAddress = NetUtils.getIpAddress();
        LogUtils.log("获取 ip 地址 = " + ipAddress);
        map.put("ip", ipAddress);
        map.put("policy_id", Constants.getPolicyID());
        map.put("policy_vid", Constants.getPolicyVID());
        //上传扫描头型号
        String scannerModel = SystemProperties.get("persist.sys.scan.display");
        LogUtils.log("获取扫描头型号 = " + scannerModel);
        map.put("scanner", scannerModel);

        masterApi.uploadHeartBeet(map).subscribe(new BaseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse value) {

                if (value.isSuccess()) {
                    LogUtils.log("心跳包上传成功");
                    //更新策略
                    if (value.getValue() != null) {
                        String result = value.getValue();
                        PolicyBean policyBean = JsonUtils.fromJson(result, PolicyBean.class);
                        // An unparsable policy returns early, so the OTA action URL below is not
                        // set on that response.
                        if (policyBean == null) {
                            return;
                        }
                        ProfileTask.getInstance().profileAction(policyBean, true, false);
                    }
                    // Runs on every success, including when the response carries no policy value.
                    OTATask.getInstance().setIntentDataForSet(value.getActionUrl());
                } else {
                    // Status "2" removes the device from its push group instead of logging an
                    // error.
                    if ("2".equals(value.getStatus())) {
                        PushModel pushModel = new PushModel();
                        pushModel.onRemoveGroup(mContext);
                    } else {
                        LogUtils.error("心跳包上传失败:" + value.getMessage());
                    }
                }
            }

            @Override
            public void onException(AppException e) {
                super.onException(e);
                LogUtils.error("心跳包上传失败:", e);
                ReportApiProxy.reportError(1);
            }
        });
        // Called outside the callbacks, so it runs whether or not the heartbeat succeeds.
        ApkTask.getInstance().uploadNewlandList(false);
    }
}
