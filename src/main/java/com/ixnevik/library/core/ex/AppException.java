/*
 * Checked exception that wraps a cause with an integer error code and a public message field that
 * callers may overwrite.
 */
package com.ixnevik.library.core.ex;

public class AppException extends Exception {

    public int code;
    public String message;

    public AppException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        // Default display text, "system exception"; ExceptionHandler replaces it on every branch.
        message = "系统异常";
    }

    @Override
    public String getMessage() {
        return message;
    }
}
