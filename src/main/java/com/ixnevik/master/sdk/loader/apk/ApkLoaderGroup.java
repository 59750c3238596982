package com.ixnevik.master.sdk.loader.apk;

import com.ixnevik.master.sdk.loader.LoaderModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkLoaderGroup {

    private Map<String, ApkLoader> mLiveLoaders = Collections.synchronizedMap(new HashMap<>(6));

    private Map<String, ApkLoader> mFinishLoaders = Collections.synchronizedMap(new HashMap<>());

    private List<ApkLoader> mWaitLoaders = Collections.synchronizedList(new ArrayList<>(6));

    private volatile LoaderModel loaderModel;

    // 并行加载数-默认是2倍的核心数+1
    private int mLoadSize = 2;

    private ApkLoaderListener apkLoaderListener;

    public static ApkLoaderGroup getDefault() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ApkLoaderGroup INSTANCE = new ApkLoaderGroup();
    }

    public ApkLoaderGroup() {
        mLoadSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    }

    public ApkLoaderGroup setLoadSize(int size) {
        mLoadSize = size;
        if (mLoadSize < 1) {
            mLoadSize = 1;
        }
        return this;
    }

    public void setApkLoaderListener(ApkLoaderListener apkLoaderListener) {
        this.apkLoaderListener = apkLoaderListener;
    }

    public void clearLoaderModel() {
        this.loaderModel = null;
    }

    private LoaderModel getLoaderModel() {
        if (loaderModel == null) {
            synchronized (ApkLoaderGroup.class) {
                if (loaderModel == null) {
                    loaderModel = new LoaderModel();
                }
            }
        }
        return loaderModel;
    }

    private ApkLoaderListener mApkLoaderListener = new ApkLoaderListener() {

        @Override
        public void onResult(boolean isSuccess, ApkLoader apkLoader) {
            // 目的调用
            if (apkLoaderListener != null) {
                apkLoaderListener.onResult(isSuccess, apkLoader);
            }

            mLiveLoaders.remove(apkLoader.getId());

            if (!mFinishLoaders.containsKey(apkLoader.getId())) {
                mFinishLoaders.put(apkLoader.getId(), apkLoader);
            }

            if (mWaitLoaders.size() > 0) {
                ApkLoader ctx = mWaitLoaders.remove(0);
                start(ctx);
            }

            getLoaderModel().onPublishApk(apkLoader);
        }

        @Override
        public void onCancel(ApkLoader apkLoader) {
            // 目的调用
            if (apkLoaderListener != null) {
                apkLoaderListener.onCancel(apkLoader);
            }

            mLiveLoaders.remove(apkLoader.getId());

            if (!mFinishLoaders.containsKey(apkLoader.getId())) {
                mFinishLoaders.put(apkLoader.getId(), apkLoader);
            }

            if (mWaitLoaders.size() > 0) {
                ApkLoader ctx = mWaitLoaders.remove(0);
                start(ctx);
            }
        }

        @Override
        public void onReading(ApkLoader apkLoader) {
            // 目的调用
            if (apkLoaderListener != null) {
                apkLoaderListener.onReading(apkLoader);
            }
        }
    };

    public ApkLoaderListener getApkLoaderListener() {
        return mApkLoaderListener;
    }

    /**
     * get apk loader by loaderId
     */
    public ApkLoader getLoader(String id) {
        ApkLoader apkLoader = mLiveLoaders.get(id);
        if (apkLoader == null) {
            for (int i = 0; i < mWaitLoaders.size(); i++) {
                ApkLoader ctx = mWaitLoaders.get(i);
                if (ctx.getId().equals(id)) {
                    apkLoader = ctx;
                    break;
                }
            }
        }
        if (apkLoader == null) {
            apkLoader = mFinishLoaders.get(id);
        }
        return apkLoader;
    }

    public ApkLoader getLiveLoaderByMD5(String md5) {
        ApkLoader apkLoader = null;

        synchronized (mLiveLoaders) {
            for (ApkLoader loader : mLiveLoaders.values()) {
                if (md5.equals(loader.getBuilder().getPushApkEntity().getPushFileMD5())) {
                    apkLoader = loader;
                    break;
                }
            }
        }

        synchronized (mWaitLoaders) {
            for (ApkLoader loader : mWaitLoaders) {
                if (md5.equals(loader.getBuilder().getPushApkEntity().getPushFileMD5())) {
                    apkLoader = loader;
                    break;
                }
            }
        }
        return apkLoader;
    }

    /**
     * 开始下载
     */
    public synchronized void start(ApkLoader loader) {
        ApkLoader tempCtx = mLiveLoaders.get(loader.getId());
        if (tempCtx != null) {
            getLoaderModel().onPublishApk(loader);

            tempCtx.start();
            return;
        }
        if (mLiveLoaders.size() >= mLoadSize) {
            if (!mWaitLoaders.contains(loader)) {
                mWaitLoaders.add(loader);
            }
            return;
        }
        mFinishLoaders.remove(loader.getId());
        loader.reset();
        mLiveLoaders.put(loader.getId(), loader);
        loader.setListener(mApkLoaderListener);

        getLoaderModel().onPublishApk(loader);

        loader.start();
    }

    /**
     * if cancel operator can been executed immediately, then return true
     * otherwise return false
     */
    public boolean cancel(ApkLoader ctx) {
        if (mWaitLoaders.contains(ctx)) {
            mWaitLoaders.remove(ctx);
            return true;
        } else if (mLiveLoaders.containsKey(ctx.getId())) {
            ctx.cancel();
            return false;
        } else {
            return false;
        }
    }

}
