/*
 * Declares callbacks for printing HTTP traffic, split into JSON and file variants: request
 * printers receive the OkHttp Request, and response printers receive the status code, headers,
 * segmented body lines, message and URL.
 */
package com.ixnevik.master.sdk.net;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

//格式化打印器，实现此接口可定制请求和响应的打印格式
public interface FormatPrinter {
    void printJsonRequest(Request request, String bodyString);

    void printJsonResponse(long chainMs, boolean isSuccessful, int code, String headers, MediaType mediaType,
                           String bodyString, List<String> segmentList, String message, String responseUrl);

    void printFileRequest(Request request);

    void printFileResponse(long chainMs, boolean isSuccessful, int code, String headers, List<String> segmentList,
                           String message, String responseUrl);
}
