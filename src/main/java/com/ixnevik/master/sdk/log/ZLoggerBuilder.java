package com.ixnevik.master.sdk.log;

/**
 * Builder for logger settings; its only field is the log file directory.
 */
public class ZLoggerBuilder {

    private String fileFolder;// 日志文件存放的目录

}
