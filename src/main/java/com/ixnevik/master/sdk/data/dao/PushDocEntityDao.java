/*
 * Stores PushDocEntity objects in the push_doc SQLite table through greenDAO's AbstractDao, keyed
 * by the String uid. There are 13 columns, and their order is shared by four places: the
 * Properties ordinals, createTable, the 1-based parameters in both bindValues methods, and the
 * 0-based cursor offsets in both readEntity methods. A change to any column must be made in all of
 * them. Writes go through bindValues into a prepared statement. Reads go through readKey and
 * readEntity at the cursor offset where this entity's columns start. isRead is kept as INTEGER 0
 * or 1, and absent strings as SQL NULL.
 */
package com.ixnevik.master.sdk.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "push_doc".
 */
public class PushDocEntityDao extends AbstractDao<PushDocEntity, String> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename has to touch all three.
     */
    public static final String TABLENAME = "push_doc";

    /**
     * Properties of entity PushDocEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * uid is the only Property flagged as primary key, and its String type matches the key
         * type of this DAO.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "uid");
        public final static Property IsRead = new Property(1, boolean.class, "isRead", false, "isRead");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "createTime");
        public final static Property TaskId = new Property(3, String.class, "taskId", false, "taskId");
        public final static Property BatchNumber = new Property(4, String.class, "batchNumber", false, "batchNumber");
        public final static Property PushFileId = new Property(5, String.class, "pushFileId", false, "pushFileId");
        /**
         * The field pushFileSize maps to the column pushSize, so conditions built from this
         * Property name pushSize.
         */
        public final static Property PushFileSize = new Property(6, long.class, "pushFileSize", false, "pushSize");
        /**
         * The field pushFileName maps to the column pushName.
         */
        public final static Property PushFileName = new Property(7, String.class, "pushFileName", false, "pushName");
        public final static Property PushFileMD5 = new Property(8, String.class, "pushFileMD5", false, "pushFileMD5");
        public final static Property RelativeUrl = new Property(9, String.class, "relativeUrl", false, "relativeUrl");
        public final static Property TaskResult = new Property(10, String.class, "taskResult", false, "taskResult");
        public final static Property TaskRemark = new Property(11, String.class, "taskRemark", false, "taskRemark");
        /**
         * savePath, ordinal 12, is the last column and is a nullable TEXT.
         */
        public final static Property SavePath = new Property(12, String.class, "savePath", false, "savePath");
    }


    /**
     * Hands only the config to AbstractDao. The other constructor also passes the owning
     * DaoSession.
     */
    public PushDocEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PushDocEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // A true ifNotExists adds IF NOT EXISTS, so the call does nothing when push_doc already
        // exists instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order because binding and reading are positional. The NOT
        // NULL on uid means an entity with a null uid cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"push_doc\" (" +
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
                "\"savePath\" TEXT);"); // 12: savePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, execSQL fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"push_doc\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushDocEntity entity) {
        // After clearing, every parameter is NULL until bound. A skipped null string is therefore
        // stored as SQL NULL rather than as a leftover value from an earlier entity.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            // Parameter numbers are ordinal plus one, since SQLite counts from 1. uid, at ordinal
            // 0, goes to parameter 1.
            stmt.bindString(1, uid);
        }
        // isRead becomes 1 for true and 0 for false. readEntity maps any nonzero value back to
        // true.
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
        // The size is a primitive long with no null case, so an unset size is stored as 0 in the
        // NOT NULL pushSize column.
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
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            // savePath, ordinal 12, takes the last parameter, 13.
            stmt.bindString(13, savePath);
        }
    }

    /**
     * Repeats the binding above for a raw Android SQLiteStatement. The base class may use either
     * form, so the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushDocEntity entity) {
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
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(13, savePath);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, found at offset, which is 0 unless the
        // row starts with columns from elsewhere.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PushDocEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+12 in table order. With offset 3, for example, uid is
        // cursor column 3 and savePath column 15. Nullable TEXT columns are checked with isNull
        // and passed on as null.
        PushDocEntity entity = new PushDocEntity(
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
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // savePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushDocEntity entity, int offset) {
        // Overwrites every field of an existing object, the key included, using the same positions
        // and conversions as the constructing readEntity.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // The stored 0 or 1 is read as a short, and any nonzero value yields true.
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
        entity.setSavePath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PushDocEntity entity, long rowId) {
        // rowId is ignored because the key is the caller's uid string, not SQLite's row id. The
        // entity's own uid is returned as is.
        return entity.getUid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PushDocEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PushDocEntity entity) {
        // The entity has a key exactly when uid is non-null. The value itself is not examined.
        return entity.getUid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Fixed at true for this table. The base class reads this flag to decide whether these
        // entities may be updated.
        return true;
    }
    
}
