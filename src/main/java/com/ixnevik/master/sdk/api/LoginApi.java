package com.ixnevik.master.sdk.api;

import com.ixnevik.master.sdk.data.dto.ActivateAccountRequest;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.data.dto.RegisterRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LoginApi {

    @POST
    Observable<BaseResponse> registerDevice(@Url String url, @Body RegisterRequest request);

    @POST
    Observable<BaseResponse> activateAccount(@Url String url, @Body ActivateAccountRequest request);
}
