package com.ixnevik.master.sdk.update;

/**
 * 固件策略中通过FTP下发的系统升级包(ftp_value)
 */
public class FtpSysBean {
    private String ftp_firmware_name;
    private String file_url;
    private String ftpIp;
    private String ftpPort;
    private String ftpUser;
    private String ftpPass;

    public String getFtp_firmware_name() {
        return ftp_firmware_name;
    }

    public void setFtp_firmware_name(String ftp_firmware_name) {
        this.ftp_firmware_name = ftp_firmware_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFtpIp() {
        return ftpIp;
    }

    public void setFtpIp(String ftpIp) {
        this.ftpIp = ftpIp;
    }

    public String getFtpPort() {
        return ftpPort;
    }

    public void setFtpPort(String ftpPort) {
        this.ftpPort = ftpPort;
    }

    public String getFtpUser() {
        return ftpUser;
    }

    public void setFtpUser(String ftpUser) {
        this.ftpUser = ftpUser;
    }

    public String getFtpPass() {
        return ftpPass;
    }

    public void setFtpPass(String ftpPass) {
        this.ftpPass = ftpPass;
    }
}
