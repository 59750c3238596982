/*
 * Keeps one greenDAO session in a lazily created singleton so static helpers reach the DAOs
 * without passing it around.
 */
package com.ixnevik.master.sdk.data.daoproduct;

import com.ixnevik.master.sdk.data.dao.DaoSession;

import org.greenrobot.greendao.AbstractDaoSession;

public class DbManager {

    private AbstractDaoSession mDaoSession;

    private static DbManager getInstance() {
        return Holder.INSTANCE;
    }

    public static void setDaoSession(AbstractDaoSession daoSession) {
        getInstance().mDaoSession = daoSession;
    }

    public static DaoSession getDaoSession() {
        // Returns null until setDaoSession runs, and the cast throws if a session of another type
        // was stored.
        return (DaoSession) getInstance().mDaoSession;
    }

    private static class Holder {
        private static final DbManager INSTANCE = new DbManager();
    }

}
