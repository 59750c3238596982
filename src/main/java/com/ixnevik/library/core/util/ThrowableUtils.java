package com.ixnevik.library.core.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常堆栈
 */
public class ThrowableUtils {
    public static String getTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
