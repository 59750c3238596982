/*
 * Downloads one document from the builder's url to its destination path through a FileForeman. It
 * tracks a LoaderStatus (WAIT, ACTION, then SUCCESS, FAILED or CANCEL) and keeps progress in a
 * LoaderBundle. Foreman callbacks fill the bundle and go to an internal listener, which updates
 * the status, stores the outcome on the builder's PushDocEntity and then forwards to the listener
 * given to setListener. start only runs from WAIT, so a finished or cancelled loader needs reset
 * before it can run again.
 */
package com.ixnevik.master.sdk.loader.doc;

import android.content.Context;

import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.R;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;
import com.ixnevik.master.sdk.egdown.FileForeman;
import com.ixnevik.master.sdk.egdown.ForemanListener;
import com.ixnevik.master.sdk.loader.LoaderBundle;
import com.ixnevik.master.sdk.loader.LoaderStatus;

import java.io.File;

/**
 * 文档加载器
 */
public class DocLoader {

    private DocLoaderBuilder mBuilder;
    private Context mContext;

    private LoaderStatus mStatus = LoaderStatus.WAIT;
    /**
     * Holds progress, the last message and the saved file. reset replaces it, so a caller holding
     * the old bundle does not see new values.
     */
    private LoaderBundle mBundle = new LoaderBundle();

    private FileForeman mForeman;
    /**
     * A no-op default means the callbacks need no null check; setListener ignores null, so this
     * field never becomes null.
     */
    private DocLoaderListener destLoaderListener = new DocLoaderListener() {
        @Override
        public void onCancel(DocLoader loader) {
        }

        @Override
        public void onResult(boolean isSuccess, DocLoader loader) {
        }

        @Override
        public void onReading(DocLoader loader) {
        }
    };

    public DocLoader(Context context, DocLoaderBuilder builder) {
        // Keeps the application context, which outlives any Activity that is passed in.
        mContext = context.getApplicationContext();
        mBuilder = builder;
        // Only the url is checked here; the loader id and the PushDocEntity are used later without
        // a check.
        if (StringUtils.isEmpty(builder.getUrl())) {
            throw new NullPointerException("url can not be null");
        }
    }

    public String getId() {
        return mBuilder.getLoaderId();
    }

    public void cancel() {
        // Cancelling only has an effect during ACTION. The status becomes CANCEL at once, so any
        // later onReading is dropped, and the foreman's own onCancel then notifies the listeners.
        if (mStatus == LoaderStatus.ACTION) {
            mStatus = LoaderStatus.CANCEL;
            if (mForeman != null) {
                mForeman.cancel();
            }
        }
    }

    public void start() {
        if (mStatus != LoaderStatus.WAIT) return;
        mStatus = LoaderStatus.ACTION;

        // The foreman is built once and reused when the loader runs again after reset.
        if (mForeman == null) {
            initForeman();
        }
        mForeman.start();
    }

    public boolean reset() {
        // A running loader cannot be reset. Any other state returns to WAIT with an empty bundle,
        // and the result is true.
        if (mStatus == LoaderStatus.ACTION)
            return false;
        mStatus = LoaderStatus.WAIT;
        mBundle = new LoaderBundle();
        return true;
    }

    public LoaderStatus getStatus() {
        return mStatus;
    }

    public LoaderBundle getBundle() {
        return mBundle;
    }

    public DocLoaderBuilder getBuilder() {
        return mBuilder;
    }

    public void setListener(DocLoaderListener listener) {
        if (listener != null) {
            destLoaderListener = listener;
        }
    }

    /**
     * Sits between the foreman and the destination listener and applies status changes before
     * forwarding.
     */
    private DocLoaderListener mLoaderListener = new DocLoaderListener() {
        @Override
        public void onCancel(DocLoader loader) {
            mStatus = LoaderStatus.CANCEL;
            destLoaderListener.onCancel(loader);
        }

        @Override
        public void onResult(boolean isSuccess, DocLoader loader) {
            // The builder must carry a PushDocEntity. Its result and remark are written and saved
            // through the DAO before the destination listener is called.
            PushDocEntity pushDocEntity = loader.getBuilder().getPushDocEntity();
            if (isSuccess) {
                mStatus = LoaderStatus.SUCCESS;
                pushDocEntity.setTaskResult("success");
            } else {
                mStatus = LoaderStatus.FAILED;
                pushDocEntity.setTaskResult("failed");
            }

            // The remark is the message onFinish put in the bundle just before this call: the
            // failure detail or the success string.
            pushDocEntity.setTaskRemark(mBundle.msg);
            DbManager.getDaoSession().getPushDocEntityDao().update(pushDocEntity);

            destLoaderListener.onResult(isSuccess, loader);
        }

        @Override
        public void onReading(DocLoader loader) {
            // Progress that arrives after a cancel or a result is not forwarded.
            if (mStatus != LoaderStatus.ACTION) return;
            destLoaderListener.onReading(loader);
        }
    };

    private void initForeman() {
        File file = new File(mBuilder.getDestFilePath());
        String url = mBuilder.getUrl();

        mForeman = new FileForeman(mContext, url, file.getAbsolutePath());
        //设置下载文件MD5值
        mForeman.setServerFileMD5(mBuilder.getPushDocEntity().getPushFileMD5(), false);
        mForeman.setListener(new ForemanListener() {
            @Override
            public void onUpdate(long downloadSize, long totalSize, double speed) {
                // Sizes and speed are stored exactly as the foreman reports them, with no
                // conversion.
                mBundle.currentSize = downloadSize;
                mBundle.totalSize = totalSize;
                mBundle.speed = speed;
                mLoaderListener.onReading(getLoader());
            }

            @Override
            public void onFinish(boolean success, File saveFile, String fileDetail) {
                if (!success) {
                    mBundle.msg = fileDetail;
                    mLoaderListener.onResult(success, getLoader());
                } else {
                    // The saved file is only set on success; after a failure it keeps its previous
                    // value, which is null on a fresh bundle.
                    mBundle.savedFile = saveFile;
                    mBundle.msg = mContext.getString(R.string.push_successfully);
                    mLoaderListener.onResult(success, getLoader());
                }
            }

            @Override
            public void onCancel() {
                mLoaderListener.onCancel(getLoader());
            }

            @Override
            public void onMessage(String message) {
                // Messages are sent as reading events, so they reach the listener only while the
                // loader is in ACTION.
                mBundle.msg = message;
                mLoaderListener.onReading(getLoader());
            }
        });
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof DocLoader)) return false;
        DocLoader mLoader = (DocLoader) obj;
        // Two loaders are equal when their loader ids match. DocLoaderGroup depends on this when
        // it calls contains and remove on its wait list.
        return mBuilder.getLoaderId().equals(mLoader.mBuilder.getLoaderId());
    }

    @Override
    public int hashCode() {
        return mBuilder.getLoaderId().hashCode();
    }

    private DocLoader getLoader() {
        // Lets the anonymous listeners pass the outer DocLoader, because inside them this refers
        // to the anonymous instance.
        return this;
    }

}
