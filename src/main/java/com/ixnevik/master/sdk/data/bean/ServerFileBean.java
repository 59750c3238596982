/*
 * Describes one file: id, name, size, local path, checksum, a version code, a package name and
 * several flag strings. It is Serializable, so whole instances can be written out. The md5 getter
 * fills itself from the local path when no checksum was set, and two derived getters split the
 * version code into a name part and a numeric part.
 */
package com.ixnevik.master.sdk.data.bean;

import com.ixnevik.library.core.util.Md5Util;

import java.io.Serializable;

public class ServerFileBean implements Serializable {

    /**
     * A fixed UID keeps streams written before a compatible field change readable after it.
     */
    private static final long serialVersionUID = 1L;
    private int file_id;
    private String file_name;
    /**
     * size is a long, so file sizes beyond the int range fit.
     */
    private long size;
    private String local_floder; //本地地址
    private String md5;
    private String code;              //版本号
    private String package_name;      //包名
    private String install_flag;      //是否安装
    private String start_flag;        //是否启动
    private String pic_name;
    private String delete_flag;
    private String overwrite_flag;
    private String save_doc_path;


    public int getFile_id() {
        return file_id;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLocal_floder() {
        return local_floder;
    }

    public void setLocal_floder(String local_floder) {
        this.local_floder = local_floder;
    }

    /**
     * Derives the checksum on demand. When md5 is null or empty, it stores Md5Util.md5 of
     * local_floder and returns that. A non-empty value, whether derived or given to setMd5, is
     * returned directly on later calls.
     */
    public String getMd5() {
        if (md5 == null || md5.length() == 0) {
            this.md5 = Md5Util.md5(this.local_floder);
        }
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getInstall_flag() {
        return install_flag;
    }

    public void setInstall_flag(String install_flag) {
        this.install_flag = install_flag;
    }

    public String getStart_flag() {
        return start_flag;
    }

    public void setStart_flag(String start_flag) {
        this.start_flag = start_flag;
    }

    /**
     * Text before the last dot of code, e.g. "2.1.15" gives "2.1". A null code or one with no dot
     * gives "".
     */
    public String getPushVersionName() {
        if (this.code != null && this.code.contains(".")) {
            return this.code.substring(0, this.code.lastIndexOf("."));
        } else {
            return "";
        }
    }

    /**
     * Parses the text after the last dot of code: "2.1.15" gives 15, and "12", with no dot, gives
     * 12. Returns 1 when code is null or one character long, and also when parsing fails (e.g.
     * "2.1.b" or "2.1."), after printing the stack trace.
     */
    public int getPushVersionCode() {
        int version = 1;
        try {
            if (this.code != null && this.code.length() > 1) {
                version = Integer.parseInt(this.code.substring(this.code.lastIndexOf(".") + 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getPic_name() {
        return pic_name;
    }

    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
    }

    public String getDelete_flag() {
        return delete_flag;
    }

    public void setDelete_flag(String delete_flag) {
        this.delete_flag = delete_flag;
    }

    public String getOverwrite_flag() {
        return overwrite_flag;
    }

    public void setOverwrite_flag(String overwrite_flag) {
        this.overwrite_flag = overwrite_flag;
    }

    public String getSave_doc_path() {
        return save_doc_path;
    }

    public void setSave_doc_path(String save_doc_path) {
        this.save_doc_path = save_doc_path;
    }
}
