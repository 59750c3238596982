package com.ixnevik.master.sdk.net;

import com.ixnevik.master.sdk.log.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口日志：每次调用记录请求地址、响应码和耗时（应用拦截器）。
 * 不记录请求和响应内容，策略里的锁屏密码等不会写进日志文件。
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.log("HTTP 请求 " + request.method() + " " + request.url());
        long start = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtils.log("HTTP 请求失败 " + request.url() + " : " + e);
            throw e;
        }
        LogUtils.log("HTTP 响应 " + response.code() + " " + request.url() + " ("
                + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
