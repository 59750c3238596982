package com.ixnevik.master.sdk.api;

import android.os.Build;
import android.provider.Settings;

import com.ixnevik.library.core.util.CollectionUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.library.core.util.ThrowableUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.config.ApiUrl;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.AppInfo;
import com.ixnevik.master.sdk.data.daoproduct.BizDao;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.dto.ActivateAccountRequest;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.data.dto.RegisterRequest;
import com.ixnevik.master.sdk.data.entity.data.AreaEntity;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.net.Retrofits;
import com.ixnevik.master.sdk.push.mqtt.MPushInterface;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps LoginApi and takes each endpoint address from ApiUrl at call time.
 */
public class LoginApiProxy {

    LoginApi loginApi = Retrofits.create(LoginApi.class);

    public Observable<BaseResponse> activateAccount(ActivateAccountRequest request) {
        return loginApi.activateAccount(ApiUrl.activate(), request);
    }

    /**
     * When registration succeeds, the server's settings are saved in doOnNext, before subscribers
     * receive the response.
     */
    public Observable<BaseResponse> registerDevice(RegisterRequest request) {
        return loginApi.registerDevice(ApiUrl.register(), request)
                .doOnNext(response -> {
                    if (response.isSuccess()) {

                        // The list is replaced only when the server sends a non-empty one. An
                        // empty list keeps the previous value.
                        if (!CollectionUtils.isEmpty(response.getNewlandAppList())) {
                            List<String> newlandList = new ArrayList<>(response.getNewlandAppList().size());
                            for (AppInfo appInfo : response.getNewlandAppList()) {
                                newlandList.add(appInfo.getApplicationId());
                            }
                            Constants.setNewlandList(newlandList);
                        }

                        // 处理设备用户信息
                        handleUserInfo(response);
                        // 处理区域列表
                        handleAreaList(response.getRegion_list());

                        // The old addresses are read before anything below overwrites them. They
                        // are used for logging and for hotChange.
                        String old_mqtt = Constants.getMQTTUrl();
                        String new_mqtt = response.getMqtt_server();

                        String old_business = Constants.getBaseUrl();
                        String new_business = response.getBusiness_server();

                        LogUtils.log("当前服务器返回的mqtt地址 = " + new_mqtt);
                        LogUtils.log("当前设备设置的老mqtt地址 = " + old_mqtt);

                        LogUtils.log("当前服务器返回的business_server地址 = " + new_business);
                        LogUtils.log("当前设备设置的老business_server地址 = " + old_business);

                        String old_log_server = Constants.getLogServer();
                        String new_log_server = response.getLog_server();

                        LogUtils.log("当前服务器返回的log_server地址 = " + new_log_server);
                        LogUtils.log("当前设备设置的老log_server地址 = " + old_log_server);

                        // 处理设备名称
                        String new_device_name = response.getDevice_name();
                        LogUtils.log("服务器返回的设备名称 = " + new_device_name);

                        // 保存到本地
                        Constants.setDeviceName(new_device_name);

                        // The name is saved above even when it is empty. Only the system name
                        // update is skipped in that case.
                        if (!StringUtils.isEmpty(new_device_name)){
                            // Settings.Global.DEVICE_NAME exists from API 25. Any failure to write
                            // it is only logged, so registration processing continues.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                // 修改系统设备名称
                                try{
                                    Settings.Global.putString(App.getInstance().getContentResolver(), Settings.Global.DEVICE_NAME, new_device_name);
                                }catch (Throwable e){
                                    e.printStackTrace();
                                    LogUtils.log("修改系统设备名称异常 = " + ThrowableUtils.getTrace(e));
                                }
                            }
                        }

                        // 从数据库读取该地区对应的数据内容
                        AreaEntity areaEntity = BizDao.getAreaEntity(Constants.getServerAreaID());

                        // 处理从服务器返回的 _id 对应的 AreaEntity 实体类中 log_server, business_server, mqtt_server 的值
                        if (!StringUtils.isEmpty(new_log_server)) {
                            // An empty server value leaves both the saved constant and the area
                            // row unchanged.
                            Constants.setLogServer(new_log_server);
                            areaEntity.setLog_server(new_log_server);
                        }

                        if (!StringUtils.isEmpty(new_business)) {
                            Constants.setBaseUrl(new_business);
                            areaEntity.setBusiness_server(new_business);
                        }

                        if (!StringUtils.isEmpty(new_mqtt)) {
                            while (new_mqtt.length() > 0 && new_mqtt.endsWith("/")) {
                                new_mqtt = new_mqtt.substring(0, new_mqtt.length() - 1);
                            }

                            MPushInterface.hotChange(old_mqtt, new_mqtt);

                            areaEntity.setMqtt_server(new_mqtt);
                        }

                        // One write stores all the address updates made to the current area.
                        DbManager.getDaoSession().getAreaEntityDao().insertOrReplace(areaEntity);
                    }
                });
    }

    private void handleUserInfo(BaseResponse response) {
        //保存本地
        Constants.setNdevorUserName(response.getUsername());
    }

    /**
     * Ids not yet in the table are inserted with their enable flag and names. Existing rows only
     * get their enable flag updated, so their server addresses are kept. A null or empty list
     * changes nothing.
     */
    private void handleAreaList(List<AreaEntity> areaEntities) {
        if (CollectionUtils.isEmpty(areaEntities)) {
            LogUtils.log("服务器返回区域列表为空");
            return;
        }

        LogUtils.log("正在处理区域列表");
        // 遍历 areaEntities，通过 _id 到区域表中查询，无 area 对应的 _id 必定插入，存在则更新
        for (AreaEntity entity: areaEntities) {
            String dbId = entity.get_id();

            // 区域表无 areaEntity 对应的 _id 必定插入，存在则处理
            AreaEntity fromDb = BizDao.getAreaEntityOrNull(dbId);
            if (fromDb == null) {
                LogUtils.log("添加新区域 id = " + dbId);

                fromDb = BizDao.createDef();
                fromDb.set_id(entity.get_id());
                fromDb.setEnable(entity.getEnable());
                fromDb.setName_en(entity.getName_en());
                fromDb.setName_zh(entity.getName_zh());
            } else {
                // 存在则更新启用状态
                fromDb.setEnable(entity.getEnable());
            }

            DbManager.getDaoSession().getAreaEntityDao().insertOrReplace(fromDb);
        }
    }
}
