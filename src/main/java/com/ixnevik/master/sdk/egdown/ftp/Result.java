package com.ixnevik.master.sdk.egdown.ftp;

import java.io.File;

/**
 * 一次FTP下载的结果
 */
public class Result {
    private boolean success;
    private File file;
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
