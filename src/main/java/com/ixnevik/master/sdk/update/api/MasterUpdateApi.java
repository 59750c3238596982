package com.ixnevik.master.sdk.update.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface MasterUpdateApi {

    @POST
    Observable<UpdateResponseVO> check(@Url String url, @Body Map<String,String> params);

    /**
     * The body is streamed, not buffered, so the caller must read and close it.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
