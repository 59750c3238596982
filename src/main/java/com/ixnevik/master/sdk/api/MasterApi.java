package com.ixnevik.master.sdk.api;

import com.ixnevik.master.sdk.data.bean.ProfileConfigResponse;
import com.ixnevik.master.sdk.data.dto.ApkTaskResultDTO;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.data.dto.DocTaskResultDTO;
import com.ixnevik.master.sdk.data.dto.PicTaskResultDTO;
import com.ixnevik.master.sdk.data.dto.PolicyResultDTO;
import com.ixnevik.master.sdk.data.dto.TaskResultDTO;
import com.ixnevik.master.sdk.task.timer.heart.MsgDTO;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface MasterApi {

    // 上传日志文件
    @Multipart
    @POST
    Observable<BaseResponse> uploadLogFile(@Url String url, @Part MultipartBody.Part image);

    // 上传设备当前心跳
    @POST
    Observable<BaseResponse> uploadHeartBeet(@Url String url, @Body Map<String, Object> request);

    // 上传设备当前心跳
    @POST
    Observable<BaseResponse> uploadHeartBeetOnce(@Url String url, @Body Map<String, Object> request);

    // 上传心跳回复
    @POST
    Observable<BaseResponse> uploadHeartRespond(@Url String url, @Body Map<String, Object> request);

    // 上传电池信息
    @POST
    Observable<BaseResponse> uploadBatteryInfo(@Url String url, @Body Map<String, Object> request);

    // 上传电量信息
    @POST
    Observable<BaseResponse> uploadPowerInfo(@Url String url, @Body Map<String, Object> request);

    // 上传流量信息
    @POST
    Observable<BaseResponse> uploadGprsInfo(@Url String url, @Body Map<String, Object> request);

    // 上传APK任务结果
    @POST
    Observable<Object> uploadPushApkTaskResult(@Url String url, @Body ApkTaskResultDTO request);

    // 上传Doc任务结果
    @POST
    Observable<Object> uploadPushDocTaskResult(@Url String url, @Body DocTaskResultDTO request);

    // 上传Pic任务结果
    @POST
    Observable<Object> uploadPushPicTaskResult(@Url String url, @Body PicTaskResultDTO request);

    // 上传应用列表
    @POST
    Observable<Object> uploadApkList(@Url String url, @Body Map<String, Object> request);

    // 获取应用列表
    @POST
    Observable<Object> getApkList(@Url String url, @Body Map<String, Object> request);

    // 上传白名单列表
    @POST
    Observable<Object> uploadWhiteList(@Url String url, @Body Map<String, Object> request);

    // 上传wifi信息
    @POST
    Observable<BaseResponse> uploadWifiInfo(@Url String url, @Body Map<String, Object> request);

    // 上传扫描设置内容
    @POST
    Observable<BaseResponse> uploadScanSettingInfo(@Url String url, @Body Map<String, Object> request);

    // 上传屏幕截图结果
    @POST
    Observable<BaseResponse> uploadScreenshot(@Url String url, @Body Map<String, Object> request);

    /**上传任务结果到服务器
     *
     * @param url         上传地址
     * @param taskResultDTO 上传给服务器的数据对象
     * @return ResponseBody
     */
    @POST
    Observable<ResponseBody> uploadResultSingle(@Url String url, @Body TaskResultDTO taskResultDTO);

    /**
     * The batch upload uses the same TaskResultDTO as the single upload. The proxy chooses the
     * Group variant when a batch number is present.
     */
    @POST
    Observable<ResponseBody> uploadResultBatch(@Url String url, @Body TaskResultDTO taskResultDTO);

    /**
     * Group variant of the single upload, chosen when the batch number is not empty.
     */
    @POST
    Observable<ResponseBody> uploadResultSingleGroup(@Url String url, @Body TaskResultDTO taskResultDTO);

    /**
     * Group variant of the batch upload, chosen when the batch number is not empty.
     */
    @POST
    Observable<ResponseBody> uploadResultBatchGroup(@Url String url, @Body TaskResultDTO taskResultDTO);

    // 上传策略执行结果
    @POST
    Observable<String> uploadPolicyResult(@Url String url, @Body PolicyResultDTO request);

    // 上传策略进度
    @POST
    Observable<String> uploadPolicyProgress(@Url String url, @Body Map<String, Object> request);

    // 获取设备策略
    @POST
    Observable<ProfileConfigResponse> getPolicyContent(@Url String url, @Body Map<String, Object> request);

    // 上传端设备配置文件内容
    @POST
    Observable<BaseResponse> uploadConfig(@Url String url, @Body Map<String, Object> request);

    // 上报MQ消息接收状态
    @POST
    Observable<BaseResponse> uploadMessageStatus(@Url String url, @Body MsgDTO request);
}
