/*
 * Runs DocLoaders with a limit on how many are active at once. Each loader is kept in a live map
 * keyed by id, a first-in-first-out wait list, or a finished map. start runs a loader if there is
 * room and queues it otherwise. The group's own listener, set on every loader it starts, forwards
 * each event to the external listener, moves an ended loader from live to finished and starts the
 * oldest waiting loader. Every start and every result is passed to a lazily created LoaderModel.
 */
package com.ixnevik.master.sdk.loader.doc;

import com.ixnevik.master.sdk.loader.LoaderModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载组
 */
public class DocLoaderGroup {

    private int mLoadSize;

    private Map<String, DocLoader> mLiveLoaders;
    private Map<String, DocLoader> mFinishLoaders;
    private List<DocLoader> mWaitLoaders;

    private DocLoaderListener apkLoaderListener;

    public DocLoaderGroup() {
        mLiveLoaders = new HashMap<>(6);
        mFinishLoaders = new HashMap<>(6);
        mWaitLoaders = new ArrayList<>(6);
        // The default limit is twice the processor count plus one; for example, 4 processors give
        // 9.
        mLoadSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    }

    public static DocLoaderGroup getDefault() {
        return Holder.INSTANCE;
    }

    public DocLoaderGroup setLoadSize(int loadSize) {
        mLoadSize = loadSize;
        // A value below one is raised to one, so at least one loader can always run.
        if (mLoadSize < 1) mLoadSize = 1;
        return this;
    }

    public void setDocLoaderListener(DocLoaderListener docLoaderListener) {
        this.apkLoaderListener = docLoaderListener;
    }

    /**
     * Created on first use; clearLoaderModel drops it, so the next publish creates a new one.
     */
    private LoaderModel loaderModel;

    /**
     * 清除发布的请求
     */
    public void clearLoaderModel() {
        loaderModel = null;
    }

    /**
     * 获取发布 deliver
     *
     * @return LoaderModel
     */
    private LoaderModel getLoaderModel() {
        if (loaderModel == null) {
            // Double-checked creation under a lock on the class object.
            synchronized (DocLoaderGroup.class) {
                if (loaderModel == null) {
                    loaderModel = new LoaderModel();
                }
            }
        }
        return loaderModel;
    }

    private DocLoaderListener mDocLoaderListener = new DocLoaderListener() {
        @Override
        public void onCancel(DocLoader loader) {
            // The external listener hears about the cancel before the maps change.
            if (apkLoaderListener != null) {
                apkLoaderListener.onCancel(loader);
            }

            mLiveLoaders.remove(loader.getId());
            if (!mFinishLoaders.containsKey(loader.getId())) {
                mFinishLoaders.put(loader.getId(), loader);
            }

            // The freed slot goes to the oldest waiting loader.
            if (mWaitLoaders.size() > 0) {
                DocLoader compLoader = mWaitLoaders.remove(0);
                start(compLoader);
            }
        }

        @Override
        public void onResult(boolean isSuccess, DocLoader loader) {
            if (apkLoaderListener != null) {
                apkLoaderListener.onResult(isSuccess, loader);
            }

            mLiveLoaders.remove(loader.getId());
            if (!mFinishLoaders.containsKey(loader.getId())) {
                mFinishLoaders.put(loader.getId(), loader);
            }

            if (mWaitLoaders.size() > 0) {
                DocLoader compLoader = mWaitLoaders.remove(0);
                start(compLoader);
            }

            // The result is published after the next loader may already have been started.
            getLoaderModel().onPublishDoc(loader);
        }

        @Override
        public void onReading(DocLoader loader) {
            if (apkLoaderListener != null) {
                apkLoaderListener.onReading(loader);
            }
        }
    };

    public DocLoaderListener getDocLoaderListener() {
        return mDocLoaderListener;
    }

    /**
     * Searches the live loaders, then the wait list, then the finished loaders, and returns null
     * if the id is in none of them.
     */
    public DocLoader getLoader(String loaderId) {
        DocLoader loader = mLiveLoaders.get(loaderId);
        if (loader == null) {
            for (int i = 0; i < mWaitLoaders.size(); i++) {
                DocLoader waitLoader = mWaitLoaders.get(i);
                if (waitLoader.getId().equals(loaderId)) {
                    loader = waitLoader;
                    break;
                }
            }
        }
        if (loader == null) {
            loader = mFinishLoaders.get(loaderId);
        }
        return loader;
    }

    public synchronized void start(DocLoader docLoader) {
        DocLoader liveLoader = mLiveLoaders.get(docLoader.getId());
        // A loader with the same id is already live, so its start is called, which does nothing
        // unless it is in WAIT.
        if (liveLoader != null) {
            getLoaderModel().onPublishDoc(docLoader);
            liveLoader.start();
            return;
        }

        if (mLiveLoaders.size() >= mLoadSize) {
            // When the group is full, the loader is queued once; contains compares by id, so a
            // second loader with the same id is not added.
            if (!mWaitLoaders.contains(docLoader))
                mWaitLoaders.add(docLoader);
            return;
        }


        // A rerun loader leaves the finished map while it is live, and goes back to WAIT so that
        // its start runs.
        mFinishLoaders.remove(docLoader.getId());
        docLoader.reset();
        mLiveLoaders.put(docLoader.getId(), docLoader);

        // Replaces the loader's listener with the group's; outside code receives events through
        // setDocLoaderListener.
        docLoader.setListener(mDocLoaderListener);

        getLoaderModel().onPublishDoc(docLoader);

        docLoader.start();
    }

    public boolean cancel(DocLoader docLoader) {
        // A waiting loader is removed directly and true is returned. A live loader is asked to
        // cancel and false is returned, and it leaves the live map when its onCancel arrives.
        if (mWaitLoaders.contains(docLoader)) {
            mWaitLoaders.remove(docLoader);
            return true;
        }
        if (mLiveLoaders.containsKey(docLoader.getId())) {
            docLoader.cancel();
        }
        return false;
    }

    /**
     * The class holder makes the shared instance on the first call to getDefault.
     */
    private static class Holder {
        private static final DocLoaderGroup INSTANCE = new DocLoaderGroup();
    }
}
