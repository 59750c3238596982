/*
 * Contract for inspecting a finished download Result and returning a ResultCall that says how to
 * reconfigure the task.
 */
package com.ixnevik.master.sdk.egdown.ftp;

/**
 * 拦截器接口类，用于拦截下载结果，根据结果重新配置任务
 */
public interface Interceptor {

    ResultCall process(Result result);

}
