/*
 * Converts file descriptions from the server (ServerFileBean) and from FTP (FtpFileBean) into the
 * push entities that the loaders and bus events use. Server beans supply id, size, MD5, package
 * and version data, and their relative URL is built from the bean's local folder and file name.
 * FTP beans give only id, name, file URL and, for documents, a save path. All methods are static
 * and create a new entity per call.
 */
package com.ixnevik.master.sdk.data.biz;

import com.ixnevik.master.sdk.config.ApiUrl;
import com.ixnevik.master.sdk.data.bean.FtpFileBean;
import com.ixnevik.master.sdk.data.bean.ServerFileBean;
import com.ixnevik.master.sdk.data.entity.BootAnimationEntity;
import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;
import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;

public class ServerFiles {

    public static PushApkEntity toApkEntity(ServerFileBean serverFileBean) {
        PushApkEntity pushApkEntity = new PushApkEntity();
        // Concatenating with "" turns the id into its String form, e.g. an id of 42 becomes "42".
        pushApkEntity.setPushFileId(serverFileBean.getFile_id() + "");
        pushApkEntity.setPushFileName(serverFileBean.getFile_name());
        pushApkEntity.setPushFileSize(serverFileBean.getSize());
        pushApkEntity.setPushFileMD5(serverFileBean.getMd5());
        pushApkEntity.setRelativeUrl(ApiUrl.fileRelativeUrl(serverFileBean.getLocal_floder(), serverFileBean.getFile_name()));
        pushApkEntity.setPushAppId(serverFileBean.getPackage_name());
        pushApkEntity.setPushVersionCode(serverFileBean.getPushVersionCode() + "");
        pushApkEntity.setPushVersionName(serverFileBean.getPushVersionName());
        String installFlag = serverFileBean.getInstall_flag();
        // Only the exact string "1" sets reinstall; "0", " 1" or null all give false. Calling
        // equals on the literal keeps a null flag from throwing.
        pushApkEntity.setReInstall("1".equals(installFlag));
        return pushApkEntity;
    }

    public static PushApkEntity toApkEntity(FtpFileBean ftpFileBean) {
        PushApkEntity pushApkEntity = new PushApkEntity();
        pushApkEntity.setPushFileId(ftpFileBean.getFile_id());
        pushApkEntity.setPushFileName(ftpFileBean.getFile_name());
        // FTP beans carry no size, MD5, package or version, so these become 0 and empty strings,
        // and FTP-sourced APKs never request reinstall.
        pushApkEntity.setPushFileSize(0L);
        pushApkEntity.setPushFileMD5("");
        // The FTP file URL is stored as-is, while server beans get a path composed by
        // ApiUrl.fileRelativeUrl.
        pushApkEntity.setRelativeUrl(ftpFileBean.getFile_url());
        pushApkEntity.setPushAppId("");
        pushApkEntity.setPushVersionCode("");
        pushApkEntity.setPushVersionName("");
        pushApkEntity.setReInstall(false);
        return pushApkEntity;
    }

    public static PushDocEntity toDocEntity(ServerFileBean serverFileBean) {
        PushDocEntity pushDocEntity = new PushDocEntity();
        pushDocEntity.setPushFileId(serverFileBean.getFile_id() + "");
        pushDocEntity.setPushFileName(serverFileBean.getFile_name());
        pushDocEntity.setPushFileSize(serverFileBean.getSize());
        pushDocEntity.setPushFileMD5(serverFileBean.getMd5());
        pushDocEntity.setRelativeUrl(ApiUrl.fileRelativeUrl(serverFileBean.getLocal_floder(), serverFileBean.getFile_name()));
        // The save path comes straight from the bean's save_doc_path; the FTP overload copies it
        // the same way.
        pushDocEntity.setSavePath(serverFileBean.getSave_doc_path());
        return pushDocEntity;
    }

    public static PushDocEntity toDocEntity(FtpFileBean ftpFileBean) {
        PushDocEntity pushDocEntity = new PushDocEntity();
        pushDocEntity.setPushFileId(ftpFileBean.getFile_id() + "");
        pushDocEntity.setPushFileName(ftpFileBean.getFile_name());
        pushDocEntity.setPushFileSize(0L);
        pushDocEntity.setPushFileMD5("");
        pushDocEntity.setRelativeUrl(ftpFileBean.getFile_url());
        pushDocEntity.setSavePath(ftpFileBean.getSave_doc_path());
        return pushDocEntity;
    }

    /**
     * Boot animations use pic_name, not file_name, for both the entity name and the URL. No id,
     * size or MD5 is copied.
     */
    public static BootAnimationEntity toBootAnimationEntity(ServerFileBean serverFileBean) {
        BootAnimationEntity bootAnimationEntity = new BootAnimationEntity();
        bootAnimationEntity.setPushFileName(serverFileBean.getPic_name());
        bootAnimationEntity.setRelativeUrl(ApiUrl.fileRelativeUrl(serverFileBean.getLocal_floder(), serverFileBean.getPic_name()));
        return bootAnimationEntity;
    }
}
