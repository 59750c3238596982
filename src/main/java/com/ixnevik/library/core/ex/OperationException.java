/*
 * Unchecked exception for business-rule failures; ExceptionHandler uses its message directly as
 * the display text.
 */
package com.ixnevik.library.core.ex;

/**
 * 业务逻辑异常
 */

public class OperationException extends RuntimeException {
    public OperationException() {
    }

    public OperationException(String msg) {
        super(msg);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
