/*
 * Opens the database at schema version 17, creating every table on first use and, on upgrade,
 * dropping or altering tables by the old version before recreating them.
 */
package com.ixnevik.master.sdk.data.daoproduct;

import android.content.Context;

import com.ixnevik.master.sdk.data.dao.AppEntityDao;
import com.ixnevik.master.sdk.data.dao.DaoMaster;
import com.ixnevik.master.sdk.data.dao.PolicyEntityDao;
import com.ixnevik.master.sdk.data.dao.PushApkEntityDao;
import com.ixnevik.master.sdk.data.dao.PushDocEntityDao;
import com.ixnevik.master.sdk.data.dao.PushMessageEntityDao;
import com.ixnevik.master.sdk.log.LogUtils;

import java.util.Locale;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class DbOpenHelper extends DatabaseOpenHelper {
    //升级数据库的版本号
    private final static int DB_VERSION = 17;

    public DbOpenHelper(Context context, String name) {
        super(context, name, DB_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        LogUtils.log("升级或者创建数据库 版本 = " + DB_VERSION);
        DaoMaster.createAllTables(db, true);
    }


    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtils.log("升级数据库" + " 版本 = " + oldVersion + " 到 " + newVersion);

        // The checks are not else-if, so every branch above the stored version runs in order; from
        // version 12, for example, only the under-16 branch fires and drops three tables.
        if (oldVersion < 4) {
            DaoMaster.dropAllTables(db, true);
        }

        if (oldVersion < 6) {
            PushApkEntityDao.dropTable(db, true);
        }

        if (oldVersion < 7) {
            PushDocEntityDao.dropTable(db, true);
        }

        if (oldVersion < 10) {
            DaoMaster.dropAllTables(db, true);
        }

        if (oldVersion < 11) {
            // Only a database at version 10 still has push_doc here; older ones dropped it above,
            // so the ALTER fails and is only logged.
            addColumn(db, "push_doc", PushDocEntityDao.Properties.SavePath.columnName, "TEXT", "");
        }

        if (oldVersion < 16) {
            PushMessageEntityDao.dropTable(db, true);
            AppEntityDao.dropTable(db, true);
            PolicyEntityDao.dropTable(db, true);
        }


        // Recreates the dropped tables through the same path as a fresh install.
        onCreate(db);

    }

    private void addColumn(Database db, String tableName, String filedName, String filedType,
                           String defaultValue) {
        // Names and the default are formatted into the SQL text, the default inside single quotes.
        String sql = String.format(Locale.ENGLISH, "ALTER TABLE `%s` ADD `%s` %s default '%s'",
                tableName, filedName, filedType, defaultValue);
        LogUtils.log(tableName + " 添加字段 = " + filedName);
        LogUtils.log(tableName + " 添加字段语句 = " + sql);
        try {
            // Errors are logged and swallowed so the rest of onUpgrade still runs.
            db.execSQL(sql);
            LogUtils.log("添加完成");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("添加字段失败", e);
        }
    }
}
