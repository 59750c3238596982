/*
 * Implements every FormatPrinter callback with an empty body, so using this printer suppresses all
 * request and response output.
 */
package com.ixnevik.master.sdk.net;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

public class FormatPrinterImpl implements FormatPrinter {

    /**
     * Each method ignores its arguments; to see traffic, supply a different FormatPrinter
     * implementation.
     */
    @Override
    public void printJsonRequest(Request request, String bodyString) {
    }

    @Override
    public void printJsonResponse(long chainMs, boolean isSuccessful, int code, String headers, MediaType contentType, String bodyString, List<String> segmentList, String message, String url) {
    }

    @Override
    public void printFileRequest(Request request) {

    }

    @Override
    public void printFileResponse(long chainMs, boolean isSuccessful, int code, String headers, List<String> segmentList, String message, String url) {
    }

}
