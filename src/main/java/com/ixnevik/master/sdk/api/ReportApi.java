/*
 * Retrofit interface that posts a host-failure report to a URL given per call and receives the
 * same request type back.
 */
package com.ixnevik.master.sdk.api;

import com.ixnevik.master.sdk.data.dto.ReportErrRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ReportApi {
    @POST
    Observable<ReportErrRequest> reportException(@Url String url, @Body ReportErrRequest request);
}
