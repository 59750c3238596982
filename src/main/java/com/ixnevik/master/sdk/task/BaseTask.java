/*
 * Base class for the task singletons. All subclasses share one static cached thread pool for
 * background work, while each instance creates its own MasterApiProxy and takes a DaoSession from
 * DbManager when it is constructed.
 */
package com.ixnevik.master.sdk.task;

import com.ixnevik.master.sdk.api.MasterApiProxy;
import com.ixnevik.master.sdk.data.dao.DaoSession;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务基类
 */
public class BaseTask {
    protected static ExecutorService mExecutor = Executors.newCachedThreadPool();

    protected MasterApiProxy masterApi;
    protected DaoSession mDaoSession;

    public BaseTask() {
        masterApi = new MasterApiProxy();
        mDaoSession = DbManager.getDaoSession();
    }
}
