package com.ixnevik.master.sdk.data.bean;

/**
 * 策略中通过FTP下发的文件(ftp_value), file_url 为FTP服务器上的路径
 */
public class FtpFileBean {
    private String file_id;
    private String file_name;
    private String file_url;
    private String ftpIp;
    private String ftpPort;
    private String ftpUser;
    private String ftpPass;
    private String install_flag;      //是否安装
    private String start_flag;        //是否启动
    private String delete_flag;
    private String save_doc_path;

    public String getFile_id() {
        return file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getFtpIp() {
        return ftpIp;
    }

    public String getFtpPort() {
        return ftpPort;
    }

    public String getFtpUser() {
        return ftpUser;
    }

    public String getFtpPass() {
        return ftpPass;
    }

    public String getInstall_flag() {
        return install_flag;
    }

    public String getStart_flag() {
        return start_flag;
    }

    public String getDelete_flag() {
        return delete_flag;
    }

    public String getSave_doc_path() {
        return save_doc_path;
    }
}
