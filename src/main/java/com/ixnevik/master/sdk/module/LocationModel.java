package com.ixnevik.master.sdk.module;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.rx.IOTransformer;
import com.ixnevik.library.core.util.TimeUtils;
import com.ixnevik.master.sdk.api.MasterApiProxy;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.data.bean.GprsDTO;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.data.entity.data.GprsEntity;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationModel {

    private LocationClient client = null;
    private final Object objLock = new Object();
    private LocationClientOption mOption;
    private LocationClient onceClient;

    /**
     * The periodic client and the one-shot client are kept separate, so a single upload does not
     * disturb the periodic schedule.
     */
    public LocationModel(Context context) {
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(context);
            }
            if (onceClient == null) {
                onceClient = new LocationClient(context);
            }
        }
    }

    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtils.log("获取到定位：" + location.getLongitude() + "," + location.getLatitude());
            // Server-error fixes are dropped, so they are never written to the database.
            if (location.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            GprsEntity entity = new GprsEntity();
            entity.setRg_x(String.valueOf(location.getLongitude()));
            entity.setRg_y(String.valueOf(location.getLatitude()));

            // 插入数据库
            try {
                // A failed insert is swallowed; that fix is lost.
                DbManager.getDaoSession().getGprsEntityDao().insert(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void registerListener() {
        client.registerLocationListener(mListener);
    }

    public void unregisterListener() {
        client.unRegisterLocationListener(mListener);
    }

    /**
     * Stops the client but does not restart it, so the caller must call start() for the new option
     * to run.
     */
    public void setPeriodTime(int minutePeriodTime) {
        LocationClientOption option = getDefaultLocationClientOption(minutePeriodTime);
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
    }

    public LocationClientOption getDefaultLocationClientOption(int minutePeriodTime){
        // Built once and cached, so later calls return the same option and a different
        // minutePeriodTime has no effect. For example, 5 minutes gives a span of 300000 ms.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // Periodic fixes use bd09ll coordinates, while the one-shot upload uses gcj02.
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(minutePeriodTime * 60 * 1000);
            // 可选，设置是否需要地址信息，默认不需要
            mOption.setIsNeedAddress(false);
            // 可选，设置是否需要地址描述
            mOption.setIsNeedLocationDescribe(false);
            // 可选，是否需要设备方向结果
            mOption.setNeedDeviceDirect(false);
            // 可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
            mOption.setLocationNotify(false);
            // 可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
            mOption.setIgnoreKillProcess(true);
            mOption.setIsNeedLocationDescribe(false);
            // 可选，默认false，设置是否需要POI结果
            mOption.setIsNeedLocationPoiList(false);
            mOption.SetIgnoreCacheException(false);
            // 可选，设置是否需要海拔信息
            mOption.setIsNeedAltitude(false);
        }
        return mOption;
    }

    public void start() {
        synchronized (objLock) {
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }

    public void uploadLocationOnce() {
        // The listener removes itself before uploading, so a late extra fix cannot trigger a
        // second upload.
        BDAbstractLocationListener listener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                List<GprsDTO> gprsOnes = new ArrayList<>();
                GprsDTO gprsOne = new GprsDTO();
                gprsOne.setTime(TimeUtils.formatTime(System.currentTimeMillis()));
                gprsOne.setLongitude(String.valueOf(longitude));
                gprsOne.setLatitude(String.valueOf(latitude));
                gprsOnes.add(gprsOne);
                LogUtils.log("上传定位信息");
                Map<String, Object> map = new HashMap<>(2);
                map.put("imei", DeviceUtils.getSN());
                map.put("locations", gprsOnes);
                onceClient.unRegisterLocationListener(this);
                new MasterApiProxy().uploadGprsInfo(map)
                        .compose(new IOTransformer<>())
                        .subscribe(new BaseObserver<BaseResponse>() {
                            @Override
                            public void onNext(BaseResponse data) {
                                // The one-shot client is stopped on both success and failure
                                // paths.
                                onceClient.stop();
                                if (data.isSuccess()) {
                                    LogUtils.log("定位信息上传成功");
                                } else {
                                    LogUtils.error("定位信息上传失败:" + data.getMessage());
                                }
                            }

                            @Override
                            public void onException(AppException e) {
                                onceClient.stop();
                                LogUtils.error("上传定位信息失败", e);
                                ReportApiProxy.reportError(1);
                            }
                        });
            }
        };
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.disableCache(true);
        option.setCoorType("gcj02");
        // A scan span of 0 requests a single fix rather than a repeating one.
        option.setScanSpan(0);// 仅定位一次
        option.setOpenGps(true);// 打开gps
        option.setEnableSimulateGps(false);// 不需要mock gps

        onceClient.setLocOption(option);
        onceClient.registerLocationListener(listener);
        onceClient.start();
    }
}
