package com.ixnevik.master.sdk.update.api;

import com.ixnevik.master.sdk.data.dto.BaseResponse;

/**
 * ota/checkVersion/ 的返回：系统升级包地址与校验
 */
public class OSUpdateResponseVO extends BaseResponse {
    private String version;
    private String httpURL;
    private String md5;
    private String info;
    private String file_url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHttpURL() {
        return httpURL;
    }

    public void setHttpURL(String httpURL) {
        this.httpURL = httpURL;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    @Override
    public String toString() {
        return "OSUpdateResponseVO{status=" + getStatus() + ", version=" + version + ", httpURL=" + httpURL
                + ", md5=" + md5 + ", info=" + info + ", file_url=" + file_url + "}";
    }
}
