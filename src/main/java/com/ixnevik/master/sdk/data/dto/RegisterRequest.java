package com.ixnevik.master.sdk.data.dto;

/**
 * 设备注册请求: valid 为 true 时只验证已保存的组, false 时注册到 tg_num 组
 */
public class RegisterRequest {

    private boolean valid;

    private String tg_num;

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setTg_num(String tg_num) {
        this.tg_num = tg_num;
    }
}
