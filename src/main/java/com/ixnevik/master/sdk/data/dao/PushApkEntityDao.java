/*
 * Maps PushApkEntity objects to rows of the push_apk SQLite table through greenDAO's AbstractDao,
 * keyed by the String uid. The Properties ordinals, the column order in createTable, the 1-based
 * parameter indices in both bindValues methods and the 0-based cursor offsets in both readEntity
 * methods all describe the same 18 columns in the same order, so adding or moving a column means
 * changing every one of them together. On write, the base class calls bindValues to fill a
 * prepared statement. On read, it calls readKey and readEntity with the cursor position where this
 * entity's columns begin. Booleans are stored as INTEGER 0 or 1, and null strings as SQL NULL.
 */
package com.ixnevik.master.sdk.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "push_apk".
 */
public class PushApkEntityDao extends AbstractDao<PushApkEntity, String> {

    /**
     * createTable and dropTable spell this table name out again as a literal, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "push_apk";

    /**
     * Properties of entity PushApkEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and the column name. uid is the only one marked as key, which matches the String key
         * type of this DAO.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "uid");
        public final static Property IsRead = new Property(1, boolean.class, "isRead", false, "isRead");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "createTime");
        public final static Property TaskId = new Property(3, String.class, "taskId", false, "taskId");
        public final static Property BatchNumber = new Property(4, String.class, "batchNumber", false, "batchNumber");
        public final static Property PushFileId = new Property(5, String.class, "pushFileId", false, "pushFileId");
        /**
         * Field and column names differ here: the field pushFileSize is kept in the column
         * pushSize, so queries built from this Property filter on pushSize.
         */
        public final static Property PushFileSize = new Property(6, long.class, "pushFileSize", false, "pushSize");
        /**
         * Likewise, the field pushFileName is kept in the column pushName.
         */
        public final static Property PushFileName = new Property(7, String.class, "pushFileName", false, "pushName");
        public final static Property PushFileMD5 = new Property(8, String.class, "pushFileMD5", false, "pushFileMD5");
        public final static Property RelativeUrl = new Property(9, String.class, "relativeUrl", false, "relativeUrl");
        public final static Property TaskResult = new Property(10, String.class, "taskResult", false, "taskResult");
        public final static Property TaskRemark = new Property(11, String.class, "taskRemark", false, "taskRemark");
        public final static Property PushAppId = new Property(12, String.class, "pushAppId", false, "pushAppId");
        public final static Property PushVersionCode = new Property(13, String.class, "pushVersionCode", false, "pushVersionCode");
        public final static Property PushVersionName = new Property(14, String.class, "pushVersionName", false, "pushVersionName");
        /**
         * These three install flags, like isRead, are primitive booleans stored in NOT NULL
         * INTEGER columns, so they can never read back as null.
         */
        public final static Property ForceInstall = new Property(15, boolean.class, "forceInstall", false, "forceInstall");
        public final static Property ReInstall = new Property(16, boolean.class, "reInstall", false, "reInstall");
        public final static Property RunAfterInstall = new Property(17, boolean.class, "runAfterInstall", false, "runAfterInstall");
    }


    /**
     * Passes only the config to AbstractDao. The second constructor also hands over the owning
     * DaoSession.
     */
    public PushApkEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PushApkEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS "push_apk"
        // (...), so running it against a schema that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Property ordinals, because bindValues and readEntity
        // address columns by position. uid is TEXT PRIMARY KEY NOT NULL, so a row cannot be
        // inserted while its uid is null.
        db.execSQL("CREATE TABLE " + constraint + "\"push_apk\" (" +
                "\"uid\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"isRead\" INTEGER NOT NULL ," + // 1: isRead
                "\"createTime\" INTEGER NOT NULL ," + // 2: createTime
                "\"taskId\" TEXT," + // 3: taskId
                "\"batchNumber\" TEXT," + // 4: batchNumber
                "\"pushFileId\" TEXT," + // 5: pushFileId
                "\"pushSize\" INTEGER NOT NULL ," + // 6: pushFileSize
                "\"pushName\" TEXT," + // 7: pushFileName
                "\"pushFileMD5\" TEXT," + // 8: pushFileMD5
                "\"relativeUrl\" TEXT," + // 9: relativeUrl
                "\"taskResult\" TEXT," + // 10: taskResult
                "\"taskRemark\" TEXT," + // 11: taskRemark
                "\"pushAppId\" TEXT," + // 12: pushAppId
                "\"pushVersionCode\" TEXT," + // 13: pushVersionCode
                "\"pushVersionName\" TEXT," + // 14: pushVersionName
                "\"forceInstall\" INTEGER NOT NULL ," + // 15: forceInstall
                "\"reInstall\" INTEGER NOT NULL ," + // 16: reInstall
                "\"runAfterInstall\" INTEGER NOT NULL );"); // 17: runAfterInstall
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there makes execSQL fail. When it
        // is true, that case does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"push_apk\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushApkEntity entity) {
        // Clearing first leaves every parameter NULL until it is bound. Skipping a null string
        // below therefore stores SQL NULL, not a value left over from an earlier entity bound to
        // the same statement.
        stmt.clearBindings();
 
        // The parameter index is the Property ordinal plus one, because SQLite parameters start at
        // 1. For example, uid has ordinal 0 and goes to parameter 1.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        // true is written as 1 and false as 0. readEntity turns any nonzero value back into true.
        stmt.bindLong(2, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(3, entity.getCreateTime());
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(4, taskId);
        }
 
        String batchNumber = entity.getBatchNumber();
        if (batchNumber != null) {
            stmt.bindString(5, batchNumber);
        }
 
        String pushFileId = entity.getPushFileId();
        if (pushFileId != null) {
            stmt.bindString(6, pushFileId);
        }
        // This is a primitive long, so there is no null check. A size that was never set is
        // written as 0 into the NOT NULL pushSize column.
        stmt.bindLong(7, entity.getPushFileSize());
 
        String pushFileName = entity.getPushFileName();
        if (pushFileName != null) {
            stmt.bindString(8, pushFileName);
        }
 
        String pushFileMD5 = entity.getPushFileMD5();
        if (pushFileMD5 != null) {
            stmt.bindString(9, pushFileMD5);
        }
 
        String relativeUrl = entity.getRelativeUrl();
        if (relativeUrl != null) {
            stmt.bindString(10, relativeUrl);
        }
 
        String taskResult = entity.getTaskResult();
        if (taskResult != null) {
            stmt.bindString(11, taskResult);
        }
 
        String taskRemark = entity.getTaskRemark();
        if (taskRemark != null) {
            stmt.bindString(12, taskRemark);
        }
 
        String pushAppId = entity.getPushAppId();
        if (pushAppId != null) {
            stmt.bindString(13, pushAppId);
        }
 
        String pushVersionCode = entity.getPushVersionCode();
        if (pushVersionCode != null) {
            stmt.bindString(14, pushVersionCode);
        }
 
        String pushVersionName = entity.getPushVersionName();
        if (pushVersionName != null) {
            stmt.bindString(15, pushVersionName);
        }
        // Ordinals 15 to 17 bind to parameters 16 to 18, the last three columns of the table.
        stmt.bindLong(16, entity.getForceInstall() ? 1L: 0L);
        stmt.bindLong(17, entity.getReInstall() ? 1L: 0L);
        stmt.bindLong(18, entity.getRunAfterInstall() ? 1L: 0L);
    }

    /**
     * Does the same binding as the DatabaseStatement form above, but on a raw Android
     * SQLiteStatement. The base class may call either one, so both must stay identical when
     * columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushApkEntity entity) {
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(3, entity.getCreateTime());
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(4, taskId);
        }
 
        String batchNumber = entity.getBatchNumber();
        if (batchNumber != null) {
            stmt.bindString(5, batchNumber);
        }
 
        String pushFileId = entity.getPushFileId();
        if (pushFileId != null) {
            stmt.bindString(6, pushFileId);
        }
        stmt.bindLong(7, entity.getPushFileSize());
 
        String pushFileName = entity.getPushFileName();
        if (pushFileName != null) {
            stmt.bindString(8, pushFileName);
        }
 
        String pushFileMD5 = entity.getPushFileMD5();
        if (pushFileMD5 != null) {
            stmt.bindString(9, pushFileMD5);
        }
 
        String relativeUrl = entity.getRelativeUrl();
        if (relativeUrl != null) {
            stmt.bindString(10, relativeUrl);
        }
 
        String taskResult = entity.getTaskResult();
        if (taskResult != null) {
            stmt.bindString(11, taskResult);
        }
 
        String taskRemark = entity.getTaskRemark();
        if (taskRemark != null) {
            stmt.bindString(12, taskRemark);
        }
 
        String pushAppId = entity.getPushAppId();
        if (pushAppId != null) {
            stmt.bindString(13, pushAppId);
        }
 
        String pushVersionCode = entity.getPushVersionCode();
        if (pushVersionCode != null) {
            stmt.bindString(14, pushVersionCode);
        }
 
        String pushVersionName = entity.getPushVersionName();
        if (pushVersionName != null) {
            stmt.bindString(15, pushVersionName);
        }
        stmt.bindLong(16, entity.getForceInstall() ? 1L: 0L);
        stmt.bindLong(17, entity.getReInstall() ? 1L: 0L);
        stmt.bindLong(18, entity.getRunAfterInstall() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row. It is 0 for a plain query on
        // this table and higher when the row also carries other columns first. The key is the
        // first of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PushApkEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 through offset+17 in table order. With offset 5, for example, uid
        // comes from cursor column 5 and runAfterInstall from column 22. Each nullable TEXT column
        // is checked with isNull and passed to the constructor as null.
        PushApkEntity entity = new PushApkEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.getShort(offset + 1) != 0, // isRead
            cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // taskId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // batchNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pushFileId
            cursor.getLong(offset + 6), // pushFileSize
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pushFileName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pushFileMD5
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // relativeUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // taskResult
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // taskRemark
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pushAppId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pushVersionCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pushVersionName
            cursor.getShort(offset + 15) != 0, // forceInstall
            cursor.getShort(offset + 16) != 0, // reInstall
            cursor.getShort(offset + 17) != 0 // runAfterInstall
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushApkEntity entity, int offset) {
        // Refills an existing object from the row, using the same positions and conversions as the
        // constructing readEntity, and overwrites every field, including the key.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // The stored 0 or 1 is read as a short, and any nonzero value gives true.
        entity.setIsRead(cursor.getShort(offset + 1) != 0);
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setTaskId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBatchNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPushFileId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPushFileSize(cursor.getLong(offset + 6));
        entity.setPushFileName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPushFileMD5(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRelativeUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTaskResult(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTaskRemark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPushAppId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPushVersionCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPushVersionName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setForceInstall(cursor.getShort(offset + 15) != 0);
        entity.setReInstall(cursor.getShort(offset + 16) != 0);
        entity.setRunAfterInstall(cursor.getShort(offset + 17) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PushApkEntity entity, long rowId) {
        // The key is the uid string set by the caller, not SQLite's row id, so rowId is ignored
        // and the entity's own uid is returned unchanged.
        return entity.getUid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PushApkEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PushApkEntity entity) {
        // An entity counts as having a key exactly when its uid is non-null. No other check is
        // made on the value.
        return entity.getUid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true for this table. The base class reads this flag to decide whether entities of
        // this type may be updated.
        return true;
    }
    
}
