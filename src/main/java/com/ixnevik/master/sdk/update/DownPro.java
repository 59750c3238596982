/*
 * Download progress snapshot whose constructor picks the status: byte counts give DOWNING, a File
 * gives SUCCESS, otherwise the caller's status and message are used.
 */
package com.ixnevik.master.sdk.update;

import java.io.File;

public class DownPro {

    public long currentSize;
    public long totalSize;
    public String msg;
    public DownStatus status;
    public File file;

    public DownPro(long c, long t) {
        this.status = DownStatus.DOWNING;
        this.currentSize = c;
        this.totalSize = t;
    }

    public DownPro(DownStatus status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public DownPro(File file) {
        this.status = DownStatus.SUCCESS;
        this.file = file;
    }
}
