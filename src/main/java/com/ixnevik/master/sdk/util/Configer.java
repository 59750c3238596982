package com.ixnevik.master.sdk.util;

/**
 * 一条扫描头配置码的写入器，code 为配置码编号（如 "1001"）
 */
public abstract class Configer {

    private final String code;

    public Configer(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * 写入该配置码的参数
     */
    public abstract void writeConfig(String params);
}
