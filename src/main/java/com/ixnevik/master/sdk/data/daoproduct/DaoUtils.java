/*
 * Clears user data tables, and records the last file id per owner as cache rows of type file.
 */
package com.ixnevik.master.sdk.data.daoproduct;

import com.ixnevik.library.core.util.UIDUtils;
import com.ixnevik.master.sdk.data.dao.CacheEntityDao;
import com.ixnevik.master.sdk.data.entity.data.CacheEntity;

public class DaoUtils {




    public static void deleteAllData() {
        // Only these four tables are emptied; cache, area and policy rows stay.
        DbManager.getDaoSession().getPushApkEntityDao().deleteAll();
        DbManager.getDaoSession().getPushDocEntityDao().deleteAll();
        DbManager.getDaoSession().getPushMessageEntityDao().deleteAll();
        DbManager.getDaoSession().getUserDao().deleteAll();
    }


    public static String getLastFileId(String owner) {
        CacheEntity cache = DbManager.getDaoSession().getCacheEntityDao().queryBuilder()
                .where(CacheEntityDao.Properties.Type.eq("file"))
                .where(CacheEntityDao.Properties.Key.eq(owner))
                // rows are only ever inserted, so the latest one has the highest rowid
                .orderRaw("rowid DESC")
                .limit(1).unique();
        // An owner with no recorded id gets the sentinel string -1.
        if (cache == null) {
            return "-1";
        }
        return cache.getValue();
    }

    public static void setLastFileId(String owner, String value) {
        CacheEntityDao dao = DbManager.getDaoSession().getCacheEntityDao();
        CacheEntity cache = new CacheEntity();
        // A fresh uid per call means each call adds a row rather than overwriting one, and
        // getLastFileId picks the newest by rowid.
        cache.setUid(UIDUtils.newID());
        cache.setType("file");
        cache.setKey(owner);
        cache.setValue(value);
        dao.insert(cache);
    }


}
