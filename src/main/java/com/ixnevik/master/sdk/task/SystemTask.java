package com.ixnevik.master.sdk.task;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.master.sdk.api.NdevorUpdateApiProxy;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.update.api.OSUpdateResponseVO;

/**
 * 系统处理
 */
public class SystemTask extends BaseTask {
    private static class Holder {
        private static final SystemTask INSTANCE = new SystemTask();
    }

    private SystemTask() {
    }

    public static SystemTask getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 系统升级：向服务器查询 OS 升级包，有升级时保存升级信息并由 OSUpdater 开始下载
     */
    public void update() {
        mExecutor.execute(() -> new NdevorUpdateApiProxy().checkOSUpdate()
                .subscribe(new BaseObserver<OSUpdateResponseVO>() {
                    @Override
                    public void onNext(OSUpdateResponseVO data) {
                        LogUtils.log("系统升级查询状态 = " + data.getStatus());
                    }

                    @Override
                    public void onException(AppException e) {
                        super.onException(e);
                        LogUtils.error("系统升级查询失败", e);
                        ReportApiProxy.reportError(1);
                    }
                }));
    }
}
