/*
 * Decides after each download result whether to retry, counting failures across calls on the same
 * instance.
 */
package com.ixnevik.master.sdk.egdown.ftp;

/**
 * 重试拦截器
 * 用于处理下载失败后的重试
 */
public class RetryInterceptor implements Interceptor {

    private int retryTimes;
    private int haveTryTimes = 0;

    /**
     * 重试拦截器
     *
     * @param retryTimes 失败次数上限，达到后不再重试，小于0时抛出异常
     */
    public RetryInterceptor(int retryTimes) {
        // Zero is allowed and means a failure never retries.
        if (!(retryTimes >= 0)) throw new IndexOutOfBoundsException("retryTimes < 0!");
        this.retryTimes = retryTimes;
    }

    @Override
    public ResultCall process(Result result) {
        // Successful results pass through with ResultCall's defaults and do not reset the failure
        // count.
        ResultCall call = new ResultCall(result);
        //出错处理
        if (!result.isSuccess()) {
            haveTryTimes++;
            // E.g. with retryTimes 3, failures 1 and 2 give retry true and failure 3 gives false.
            call.setRetry(haveTryTimes < retryTimes);//未达到次数上限时重新配置任务
            call.setDelete(true);//异常，删除原来的记录
            result.setError(result.getError() + " ,retry times = " + retryTimes);
            ForemanLog.log("Foreman RetryInterceptor ,error = " + result.getError() + " ,retryTimes = " + haveTryTimes + "/" + retryTimes);
        }
        return call;
    }
}
