/*
 * Reports to the server that a configured host address (business base URL, MQTT or log server) has
 * failed, and applies the replacement host the server sends back. reportError checks connectivity
 * and hands the work to a new thread. reportErrAction builds the request from current Constants
 * values and posts it on the io scheduler. handleReport writes the returned host into Constants or
 * the MQTT connection and into the stored AreaEntity for the request's region. The caller's
 * numeric type 1, 2 or 3 travels as the strings "1", "2" and "3" and selects which host is
 * reported and replaced.
 */
package com.ixnevik.master.sdk.api;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.NetUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.library.core.util.ThrowableUtils;
import com.ixnevik.master.sdk.config.ApiUrl;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.daoproduct.BizDao;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.dto.ReportErrRequest;
import com.ixnevik.master.sdk.data.entity.data.AreaEntity;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.net.Retrofits;
import com.ixnevik.master.sdk.push.mqtt.MPushInterface;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class ReportApiProxy {
    ReportApi reportApi;

    public ReportApiProxy() {
        reportApi = Retrofits.create(ReportApi.class);
    }

    /**
     * Posts to ApiUrl.reportErr(); the reply is parsed as a ReportErrRequest, whose host field is
     * then read by handleReport as the address to switch to.
     */
    public Observable<ReportErrRequest> reportException(ReportErrRequest request) {
        return reportApi.reportException(ApiUrl.reportErr(), request);
    }

    /**
     * Returns at once without reporting when there is no connection; otherwise the report is built
     * on a separate thread so the caller is not blocked.
     */
    public static void reportError(final int type) {
        if (!NetUtils.isConnected()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                reportErrAction(type);
            }
        }).start();
    }

    private static void reportErrAction(int type) {
        // A fresh proxy, and so a fresh Retrofit service, is created for every report.
        ReportApiProxy reportApiProxy = new ReportApiProxy();
        ReportErrRequest reportErrRequest = new ReportErrRequest();
        reportErrRequest.setRegion(Constants.getServerAreaID());
        // Type 1 reports the business base URL, 2 the MQTT URL and 3 the log server; any other
        // value sends only the region, with host and type unset.
        if (type == 1) {
            reportErrRequest.setHost(Constants.getBaseUrl());
            reportErrRequest.setType("1");
        } else if (type == 2) {
            reportErrRequest.setHost(Constants.getMQTTUrl());
            reportErrRequest.setType("2");
        } else if (type == 3) {
            reportErrRequest.setHost(Constants.getLogServer());
            reportErrRequest.setType("3");
        }
        LogUtils.log("正在报告服务器地址异常 , 区域 = " + reportErrRequest.getRegion() + " , type = " + type + " , 地址 = " + reportErrRequest.getHost());

        reportApiProxy.reportException(reportErrRequest).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ReportErrRequest>() {
                    @Override
                    public void onNext(ReportErrRequest request) {
                        handleReport(request);
                    }

                    // Failures are logged after the base class handling and leave Constants and
                    // the database unchanged.
                    @Override
                    public void onException(AppException e) {
                        super.onException(e);
                        LogUtils.log("报告服务器异常接口出错 = " + ThrowableUtils.getTrace(e));
                    }
                });
    }

    /**
     * Looks up the AreaEntity for the region echoed in the reply and updates the field matching
     * the reply's type, only when the returned host is non-empty; the entity is written back with
     * insertOrReplace even when nothing changed.
     */
    static void handleReport(ReportErrRequest request) {
        AreaEntity areaEntity = BizDao.getAreaEntity(request.getRegion());
        if ("1".equals(request.getType())) {
            if (!StringUtils.isEmpty(request.getHost())) {
                Constants.setBaseUrl(request.getHost());
                areaEntity.setBusiness_server(request.getHost());
            }
        } else if ("3".equals(request.getType())) {
            if (!StringUtils.isEmpty(request.getHost())) {
                Constants.setLogServer(request.getHost());
                areaEntity.setLog_server(request.getHost());
            }
        } else if ("2".equals(request.getType())) {
            if (!StringUtils.isEmpty(request.getHost())) {
                //MQTT换址
                String oldAddr = Constants.getMQTTUrl();
                String newAddr = request.getHost();

                while (newAddr.length() > 0 && newAddr.endsWith("/")) {
                    newAddr = newAddr.substring(0, newAddr.length() - 1);
                }

                // MQTT is switched in place through MPushInterface.hotChange with both old and new
                // address, instead of setting a Constants value as types 1 and 3 do.
                MPushInterface.hotChange(oldAddr, newAddr);
                areaEntity.setMqtt_server(newAddr);
            }
        }
        DbManager.getDaoSession().getAreaEntityDao().insertOrReplace(areaEntity);
    }
}
