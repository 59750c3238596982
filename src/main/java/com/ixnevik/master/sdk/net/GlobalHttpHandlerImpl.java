/*
 * Passes traffic through unchanged: responses are returned as given, and requests are rebuilt from
 * the chain.
 */
package com.ixnevik.master.sdk.net;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GlobalHttpHandlerImpl implements GlobalHttpHandler {
    private Context context;

    public GlobalHttpHandlerImpl(Context context) {
        this.context = context;
    }

    @Override
    public Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response) {
        return response;
    }

    @Override
    public Request onHttpRequestBefore(Interceptor.Chain chain, Request request) {
        // Builds a copy of the chain's current request, so the request argument is not what gets
        // returned.
        return chain.request().newBuilder().build();
    }
}
