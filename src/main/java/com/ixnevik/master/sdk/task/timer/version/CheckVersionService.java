/*
 * Timer-driven version check that logs the current Ndevor version, then subscribes to the
 * update-check request. On success it stores the returned version code in Constants and logs
 * whether a newer build exists. On error it logs and reports the failure.
 */
package com.ixnevik.master.sdk.task.timer.version;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.master.sdk.api.NdevorUpdateApiProxy;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.config.Ndevor;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.task.timer.TimerService;
import com.ixnevik.master.sdk.update.UpdateBean;

public class CheckVersionService extends TimerService {
    public CheckVersionService() {
        super(CheckVersionService.class.getSimpleName());
    }

    @Override protected void run() {

        LogUtils.log("检测版本更新，当前版本 = " + Ndevor.getVersion());
        NdevorUpdateApiProxy updateApi = new NdevorUpdateApiProxy();
        updateApi.checkUpdate().subscribe(new BaseObserver<UpdateBean>() {
            @Override public void onNext(UpdateBean bean) {
                // The version code is stored whether or not hasUpdate is true, unlike
                // NdevorUpdater.checkUpdate, which stores it only when an update exists.
                Constants.setUpdateVersionCode(bean.getVersionCode());
                if (bean.isHasUpdate()) {
                    LogUtils.log("检测版本更新, 发现新版本 = " + bean.getVersionCode() + ", 是否强制更新 = " + bean.isForceUpdate());
                } else {
                    LogUtils.log("检测版本更新, 没有新版本");
                }
            }

            @Override public void onException(AppException e) {
                LogUtils.error("检测版本更新异常", e);
                // Nothing is written to Constants on failure; the error is logged and 1 is passed
                // to ReportApiProxy.reportError.
                ReportApiProxy.reportError(1);
            }
        });
    }
}
