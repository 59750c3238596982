package com.ixnevik.master.sdk.policy;

import java.io.Serializable;

@SuppressWarnings("unused")
public class AppSourceDetail implements Serializable {
    /**
     * Keep this id fixed so that already serialized instances can still be read back.
     */
    private static final long serialVersionUID = 1931013119015682957L;

    //http 来源 只需要后面 httpUrl
    //ftp 来源 需要设置所有参数
    public String httpUrl;

    public String ftpUrl; // ftp url

    public String ftpIp; // ftp IP ，如果是动态域名就会是 ftp 域名

    public String ftpPort; // ftp 端口

    public String ftpUser; // ftp 用户名

    public String ftpPass; // ftp 密码
}
