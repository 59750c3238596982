/*
 * Builds download loaders for pushed files. Each factory method copies four things into a new
 * builder: the entity's destination path from Constants, its uid, its absolute file URL and the
 * entity itself. It then passes that builder and the caller's Context to the loader constructor.
 * Only the APK path also carries the reinstall flag. The class holds no state, so any instance
 * gives the same results.
 */
package com.ixnevik.master.sdk.data.biz;

import android.content.Context;

import com.ixnevik.master.sdk.config.ApiUrl;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;
import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;
import com.ixnevik.master.sdk.loader.apk.ApkLoader;
import com.ixnevik.master.sdk.loader.apk.ApkLoaderBuilder;
import com.ixnevik.master.sdk.loader.doc.DocLoader;
import com.ixnevik.master.sdk.loader.doc.DocLoaderBuilder;

public class LoaderTaskManager {

    public LoaderTaskManager() {
    }

    public ApkLoader createApkLoader(Context context, PushApkEntity pushApkEntity) {
        ApkLoaderBuilder builder = new ApkLoaderBuilder();
        builder.setDestFilePath(Constants.getApkFilePath(pushApkEntity));
        // The entity's uid becomes the loader id, so two loaders made from the same entity share
        // an id.
        builder.setLoaderId(pushApkEntity.getUid());
        // Every entity's relative URL goes through ApiUrl.fileUrl. This includes entities built
        // from an FtpFileBean, whose relative URL holds the bean's file_url unchanged.
        builder.setUrl(ApiUrl.fileUrl(pushApkEntity.getRelativeUrl()));
        builder.setPushApkEntity(pushApkEntity);
        builder.setReInstall(pushApkEntity.getReInstall());
        return new ApkLoader(context, builder);
    }

    public DocLoader createDocLoader(Context context, PushDocEntity pushDocEntity) {
        DocLoaderBuilder builder = new DocLoaderBuilder();
        builder.setDestFilePath(Constants.getDocFilePath(pushDocEntity));
        builder.setLoaderId(pushDocEntity.getUid());
        builder.setUrl(ApiUrl.fileUrl(pushDocEntity.getRelativeUrl()));
        builder.setPushDocEntity(pushDocEntity);
        return new DocLoader(context, builder);
    }
}
