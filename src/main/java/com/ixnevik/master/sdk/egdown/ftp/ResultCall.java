package com.ixnevik.master.sdk.egdown.ftp;

/**
 * 拦截器对结果的处理：是否重试、是否删除已下载的记录
 */
public class ResultCall {
    private final Result result;
    private boolean retry;
    private boolean delete;

    public ResultCall(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
