package com.ixnevik.master.sdk.api;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.ex.OperationException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.NetUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.library.core.util.ThrowableUtils;
import com.ixnevik.master.sdk.config.ApiUrl;
import com.ixnevik.master.sdk.data.bean.ProfileConfigResponse;
import com.ixnevik.master.sdk.data.dto.ApkTaskResultDTO;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.data.dto.DocTaskResultDTO;
import com.ixnevik.master.sdk.data.dto.PicTaskResultDTO;
import com.ixnevik.master.sdk.data.dto.PolicyResultDTO;
import com.ixnevik.master.sdk.data.dto.TaskResultDTO;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.net.Retrofits;
import com.ixnevik.master.sdk.task.timer.heart.MsgDTO;
import com.ixnevik.master.sdk.util.DeviceUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Addresses are fetched from ApiUrl on every call and are not cached here.
 */
public class MasterApiProxy {
    private MasterApi masterApi = Retrofits.create(MasterApi.class);

    public Observable<BaseResponse> uploadLogFile(MultipartBody.Part image) {
        return masterApi.uploadLogFile(ApiUrl.logs(), image);
    }

    public Observable<BaseResponse> uploadHeartBeet(Map<String, Object> request) {
        return masterApi.uploadHeartBeet(ApiUrl.heartBeet(), request);
    }

    public Observable<BaseResponse> uploadHeartBeetOnce(Map<String, Object> request) {
        return masterApi.uploadHeartBeetOnce(ApiUrl.heartBeetOnce(), request);
    }

    public Observable<BaseResponse> uploadHeartRespond(Map<String, Object> request) {
        return masterApi.uploadHeartRespond(ApiUrl.respond(), request);
    }

    public Observable<BaseResponse> uploadBatteryInfo(Map<String, Object> request) {
        return masterApi.uploadBatteryInfo(ApiUrl.battery(), request);
    }

    /**
     * Calls MasterApi.uploadPowerInfo even though this method has a different name.
     */
    public Observable<BaseResponse> uploadPowerInfoTaskResult(Map<String, Object> request) {
        return masterApi.uploadPowerInfo(ApiUrl.power(), request);
    }

    public Observable<BaseResponse> uploadGprsInfo(Map<String, Object> request) {
        return masterApi.uploadGprsInfo(ApiUrl.gprs(), request);
    }

    public Observable<Object> uploadPushApkTaskResult(ApkTaskResultDTO request){
        return masterApi.uploadPushApkTaskResult(ApiUrl.taskResult(), request);
    }

    public Observable<Object> uploadPushDocTaskResult(DocTaskResultDTO request){
        return masterApi.uploadPushDocTaskResult(ApiUrl.taskResult(), request);
    }

    public Observable<Object> uploadPushPicTaskResult(PicTaskResultDTO request){
        return masterApi.uploadPushPicTaskResult(ApiUrl.taskResult(), request);
    }

    public Observable<Object> uploadApkList(Map<String, Object> request) {
        return masterApi.uploadApkList(ApiUrl.uploadApkList(), request);
    }

    public Observable<Object> getApkList(Map<String, Object> request){
        return masterApi.getApkList(ApiUrl.getApkList(), request);
    }

    public Observable<Object> uploadWhiteList(Map<String, Object> request) {
        return masterApi.uploadWhiteList(ApiUrl.uploadWhiteList(), request);
    }

    public Observable<BaseResponse> uploadWifiInfo(Map<String, Object> request) {
        return masterApi.uploadWifiInfo(ApiUrl.uploadWifiInfo(), request);
    }

    public Observable<BaseResponse> uploadScanSettingInfo(Map<String, Object> params){
        return masterApi.uploadScanSettingInfo(ApiUrl.uploadScanSettinginfo(), params);
    }

    public Observable<BaseResponse> uploadScreenshot(Map<String, Object> params){
        return masterApi.uploadScreenshot(ApiUrl.uploadScreenshot(), params);
    }

    /**上传任务结果到服务器，有批次号时走分组接口
     *
     * @param taskResultDTO 上传给服务器的数据对象
     * @return ResponseBody
     */
    public Observable<ResponseBody> uploadResultSingle(TaskResultDTO taskResultDTO){
        // An empty batch number goes to the plain endpoint. Any other value goes to the group
        // endpoint.
        if (StringUtils.isEmpty(taskResultDTO.getBatchNumber()))
            return masterApi.uploadResultSingle(ApiUrl.resultSingle(), taskResultDTO);
        else
            return masterApi.uploadResultSingleGroup(ApiUrl.resultSingleGroup(), taskResultDTO);
    }

    public Observable<ResponseBody> uploadResultBatch(TaskResultDTO taskResultDTO){
        if (StringUtils.isEmpty(taskResultDTO.getBatchNumber()))
            return masterApi.uploadResultBatch(ApiUrl.resultBatch(), taskResultDTO);
        else
            return masterApi.uploadResultBatchGroup(ApiUrl.resultBatchGroup(), taskResultDTO);
    }

    /**
     * 上传策略执行结果到服务器
     */
    public void uploadPolicyResult2(PolicyResultDTO request, String type) {
        // Fire-and-forget: the result is only logged. Without subscribeOn, the network check and
        // the map run on the caller's thread.
        io.reactivex.Observable.just(request)
                .map(policyResultDTO -> {
                    // When offline, the stream ends in error before any request is sent, and
                    // onException reports it.
                    if (!NetUtils.isConnected()) {
                        throw new OperationException("网络异常");
                    }

                    // request and policyResultDTO are the same object here.
                    LogUtils.log(type + " 上传policy内容 = " + JsonUtils.toJson(request));

                    PolicyResultDTO result = policyResultDTO;
                    return result;
                })
                .concatMap(dto -> masterApi.uploadPolicyResult(ApiUrl.policyResult(), dto))
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        LogUtils.log("上传" + type + "结果正常返回=" + s);
                    }

                    @Override
                    public void onException(AppException e) {
                        LogUtils.log("上传 " + type + "结果异常=" + ThrowableUtils.getTrace(e));

                        // 异常上传
                        ReportApiProxy.reportError(1);
                    }
                });
    }

    /**
     * 上传进度到服务器
     *
     * @param s 进度
     */
    public void uploadPolicyProgress(String s) {
        // subscribeOn(io) moves the check and the map off the caller's thread, unlike
        // uploadPolicyResult2.
        io.reactivex.Observable.just(s)
                .subscribeOn(Schedulers.io())
                .map(progress -> {
                    if (!NetUtils.isConnected()) {
                        throw new OperationException("网络异常");
                    }

                    LogUtils.log(" 上传policy进度 = " + s);

                    // The map holds only two keys, sn and step.
                    Map<String, Object> requestBody = new HashMap<>(2);
                    requestBody.put("sn", DeviceUtils.getSN());
                    requestBody.put("step", s);

                    return requestBody;
                })
                .concatMap(request -> masterApi.uploadPolicyProgress(ApiUrl.policyProgress(), request))
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        LogUtils.log("上传进度结果正常返回=" + s);
                    }

                    @Override
                    public void onException(AppException e) {
                        LogUtils.log("上传进度结果异常=" + ThrowableUtils.getTrace(e));

                        // 异常上传
                        ReportApiProxy.reportError(1);
                    }
                });
    }

    /**
     * 获取设备策略
     */
    public Observable<ProfileConfigResponse> getPolicyContent(Map<String, Object> request) {
        return masterApi.getPolicyContent(ApiUrl.getPolicyContent(), request);
    }

    /**
     * This, uploadProfileNet and uploadNewlandList share uploadConfig and differ only in the
     * address.
     */
    public Observable<BaseResponse> uploadProfileConfig(Map<String, Object> request) {
        return masterApi.uploadConfig(ApiUrl.uploadConfigProfile(), request);
    }

    public Observable<BaseResponse> uploadProfileNet(Map<String, Object> request) {
        return masterApi.uploadConfig(ApiUrl.uploadNetProfile(), request);
    }

    public Observable<BaseResponse> uploadNewlandList(Map<String, Object> request) {
        return masterApi.uploadConfig(ApiUrl.uploadNewlandList(), request);
    }

    public Observable<BaseResponse> uploadMessageStatus(MsgDTO request) {
        return masterApi.uploadMessageStatus(ApiUrl.messageStatus(), request);
    }
}
