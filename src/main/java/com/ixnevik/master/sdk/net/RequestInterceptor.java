package com.ixnevik.master.sdk.net;

import com.ixnevik.master.sdk.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 网络拦截器：请求和响应经过 GlobalHttpHandler，并交给 FormatPrinter 打印（JSON 和文件各一组方法）。
 */
public class RequestInterceptor implements Interceptor {

    private final GlobalHttpHandler mHandler = new GlobalHttpHandlerImpl(App.getInstance());
    private final FormatPrinter mPrinter = new FormatPrinterImpl();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = mHandler.onHttpRequestBefore(chain, chain.request());
        boolean jsonRequest = request.body() != null && isText(request.body().contentType());
        if (jsonRequest) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            mPrinter.printJsonRequest(request, buffer.readUtf8());
        } else {
            mPrinter.printFileRequest(request);
        }

        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long chainMs = System.currentTimeMillis() - start;

        ResponseBody body = response.body();
        String bodyString = null;
        String url = response.request().url().toString();
        if (body != null && isText(body.contentType())) {
            bodyString = response.peekBody(1024 * 1024).string();
            mPrinter.printJsonResponse(chainMs, response.isSuccessful(), response.code(), response.headers().toString(),
                    body.contentType(), bodyString, request.url().encodedPathSegments(), response.message(), url);
        } else {
            mPrinter.printFileResponse(chainMs, response.isSuccessful(), response.code(), response.headers().toString(),
                    request.url().encodedPathSegments(), response.message(), url);
        }
        return mHandler.onHttpResultResponse(bodyString, chain, response);
    }

    /**
     * JSON、文本和表单内容按文本打印，其余（文件、multipart）按文件打印
     */
    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("x-www-form-urlencoded");
    }
}
