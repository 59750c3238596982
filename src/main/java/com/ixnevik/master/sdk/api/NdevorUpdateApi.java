package com.ixnevik.master.sdk.api;

import com.ixnevik.master.sdk.update.api.OSUpdateResponseVO;
import com.ixnevik.master.sdk.update.api.UpdateResponseVO;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface NdevorUpdateApi {

    @POST
    Observable<UpdateResponseVO> check(@Url String url, @Body Map<String, String> map);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * Sends form fields, while check sends a request body.
     */
    @FormUrlEncoded
    @POST
    Observable<OSUpdateResponseVO> checkOS(@Url String url, @FieldMap Map<String, String> map);
}
