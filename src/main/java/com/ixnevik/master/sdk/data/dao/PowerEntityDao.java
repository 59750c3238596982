/*
 * Stores PowerEntity objects in the SQLite table data_power_record through greenDAO, keyed by a
 * text uid, with a creation timestamp and a nullable action text. The schema methods create or
 * drop the table. bindValues writes an entity into parameters 1 to 3, and readKey and readEntity
 * read the same three columns back from a cursor. The column order uid, createTime, action is
 * repeated in the Properties ordinals, the SQL, the bind indices and the cursor offsets, and a
 * change must keep them aligned.
 */
package com.ixnevik.master.sdk.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnevik.master.sdk.data.entity.data.PowerEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "data_power_record".
 */
public class PowerEntityDao extends AbstractDao<PowerEntity, String> {

    /**
     * Must equal the quoted name in the createTable and dropTable SQL, which is written out
     * literally there.
     */
    public static final String TABLENAME = "data_power_record";

    /**
     * Properties of entity PowerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * uid is the primary key (true flag). Ordinals 0 to 2 give the cursor offsets and, plus
         * one, the bind indices.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "uid");
        public final static Property CreateTime = new Property(1, long.class, "createTime", false, "createTime");
        public final static Property Action = new Property(2, String.class, "action", false, "action");
    }


    public PowerEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PowerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL gains IF NOT EXISTS, so creating an existing table is a
        // no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"data_power_record\" (" + //
                "\"uid\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"createTime\" INTEGER NOT NULL ," + // 1: createTime
                "\"action\" TEXT);"); // 2: action
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"data_power_record\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PowerEntity entity) {
        // Clearing first matters because the statement is reused: a null action would otherwise
        // keep the previous entity's value at index 3.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        // A null uid stays NULL, and the NOT NULL primary key then rejects the row.
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getCreateTime());
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(3, action);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PowerEntity entity) {
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getCreateTime());
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(3, action);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PowerEntity readEntity(Cursor cursor, int offset) {
        // createTime is NOT NULL and is read directly; uid and action map SQL NULL to Java null.
        PowerEntity entity = new PowerEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.getLong(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // action
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PowerEntity entity, int offset) {
        // Overwrites every field of the given instance, key included, from the row at the same
        // offsets.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.getLong(offset + 1));
        entity.setAction(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PowerEntity entity, long rowId) {
        // The key is the text uid rather than SQLite's rowid, so rowId is ignored and the existing
        // uid is kept.
        return entity.getUid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PowerEntity entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PowerEntity entity) {
        // Requires a non-null entity, unlike the null-checking getKey.
        return entity.getUid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
