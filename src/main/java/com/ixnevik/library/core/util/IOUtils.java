package com.ixnevik.library.core.util;

import java.io.Closeable;

/**
 * IO工具
 */
public class IOUtils {
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
