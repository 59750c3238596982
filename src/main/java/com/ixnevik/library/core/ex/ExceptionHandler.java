/*
 * Converts any Throwable into an AppException that carries one of the ERROR codes and a display
 * message. The branch is chosen by the first type test that matches, in a fixed order. Every
 * failure, whether from parsing, networking or business logic, reaches callers as the same
 * exception type. The original exception is kept as the cause.
 */
package com.ixnevik.library.core.ex;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class ExceptionHandler {
    /**
     * Integer codes stored in AppException.code. Timeout and IO failures share codes with other
     * cases: both timeout types map to TIMEOUT_ERROR, and IOException shares OPERATION_ERROR with
     * OperationException.
     */
    public class ERROR {

        public static final int UNKNOWN = 1000;

        public static final int PARSE_ERROR = 1001;

        public static final int NETWORK_ERROR = 1002;

        public static final int HTTP_ERROR = 1003;

        public static final int SSL_ERROR = 1005;

        public static final int TIMEOUT_ERROR = 1006;

        public static final int OPERATION_ERROR = 1007;

    }

    public static AppException handleException(Throwable e) {
        AppException ex;
        // Order matters here. ConnectException, SSLHandshakeException, ConnectTimeoutException and
        // SocketTimeoutException are all IOException subclasses, so they must be tested before the
        // generic IOException branch. Otherwise they would be reported as OPERATION_ERROR.
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            ex = new AppException(e, ERROR.PARSE_ERROR);
            ex.message = "PARSE ERROR";
        } else if (e instanceof ConnectException) {
            ex = new AppException(e, ERROR.NETWORK_ERROR);
            ex.message = "NETWORK ERROR";
        } else if (e instanceof SSLHandshakeException) {//https
            ex = new AppException(e, ERROR.SSL_ERROR);
            ex.message = "SSL ERROR";
        } else if (e instanceof ConnectTimeoutException) {
            ex = new AppException(e, ERROR.TIMEOUT_ERROR);
            ex.message = "TIMEOUT ERROR";
        } else if (e instanceof SocketTimeoutException) {
            ex = new AppException(e, ERROR.TIMEOUT_ERROR);
            ex.message = "TIMEOUT ERROR";
        } else if (e instanceof IOException) {
            ex = new AppException(e, ERROR.OPERATION_ERROR);
            ex.message = "OPERATION IO ERROR";
        } else if (e instanceof OperationException) {
            ex = new AppException(e, ERROR.OPERATION_ERROR);
            //业务操作异常 直接显示异常信息
            ex.message = e.getMessage();
        } else {
            ex = new AppException(e, ERROR.UNKNOWN);
            //控制 异常...  显示调试信息...
            String errorMessage = e.getMessage();
            // The split only decides whether to fall back to "UNKNOWN", because the full message
            // is kept either way. For example, null gives an empty array, so the message becomes
            // "UNKNOWN". "a&b" splits into two parts and is kept as is. "&" splits to an empty
            // array, because trailing empty strings are dropped, so it becomes "UNKNOWN".
            String errarr[] = errorMessage == null ? new String[0] : errorMessage.split("&");
            ex.message = errorMessage;
            if (errarr.length <= 0) {
                ex.message = "UNKNOWN";
            }
        }
        return ex;
    }
}
