package com.ixnevik.master.sdk.task.timer.party;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.master.sdk.api.LoginApiProxy;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.data.dto.RegisterRequest;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.task.timer.TimerService;

public class PartyService extends TimerService {

    /**
     * Each service instance creates its own LoginApiProxy for the registration call.
     */
    LoginApiProxy mLoginApi = new LoginApiProxy();

    public PartyService() {
        super(PartyService.class.getSimpleName());
    }

    @Override
    protected void run() {
        final RegisterRequest request = new RegisterRequest();
        request.setValid(true);
        request.setTg_num(Constants.getGroup());
        mLoginApi.registerDevice(request).subscribe(new BaseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse value) {
                if (value.isSuccess()) {//返回的是json
                    value.getResultJson();
                }
            }

            @Override
            public void onException(AppException e) {
                // super.onException is not called here; the error is printed, reported via
                // reportError(1) and logged instead.
                e.printStackTrace();
                ReportApiProxy.reportError(1);
                LogUtils.error("没有找到党", e);
            }
        });
    }
}
