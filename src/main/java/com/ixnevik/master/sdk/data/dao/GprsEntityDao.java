/*
 * Maps GprsEntity objects to rows of the SQLite table data_location through greenDAO, keyed by a
 * text uid, with a creation timestamp and two nullable text columns. createTable and dropTable
 * manage the schema. The two bindValues overloads copy an entity into statement parameters, and
 * readKey and the readEntity overloads rebuild keys and entities from cursor rows. All of these
 * depend on one column order (uid, createTime, rg_x, rg_y) that appears in the Properties
 * ordinals, the CREATE TABLE text, the 1-based bind indices and the cursor offsets, so a column
 * change must be made in all four together.
 */
package com.ixnevik.master.sdk.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnevik.master.sdk.data.entity.data.GprsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "data_location".
 */
public class GprsEntityDao extends AbstractDao<GprsEntity, String> {

    /**
     * Must match the quoted table name that createTable and dropTable spell out in their SQL,
     * since those strings do not read this constant.
     */
    public static final String TABLENAME = "data_location";

    /**
     * Properties of entity GprsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks uid as the primary key. Each ordinal equals the cursor offset used
         * in readEntity and is one less than the bind index, so rg_y at ordinal 3 is bound at
         * index 4.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "uid");
        public final static Property CreateTime = new Property(1, long.class, "createTime", false, "createTime");
        public final static Property Rg_x = new Property(2, String.class, "rg_x", false, "rg_x");
        public final static Property Rg_y = new Property(3, String.class, "rg_y", false, "rg_y");
    }


    public GprsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GprsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "data_location"
        // (...), so running it against an existing schema does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"data_location\" (" + //
                "\"uid\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"createTime\" INTEGER NOT NULL ," + // 1: createTime
                "\"rg_x\" TEXT," + // 2: rg_x
                "\"rg_y\" TEXT);"); // 3: rg_y
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"data_location\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GprsEntity entity) {
        // Statements are reused from entity to entity, so clearing first makes a skipped null
        // field end up NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        // A null uid leaves parameter 1 as NULL, which the NOT NULL primary key rejects, so an
        // entity needs its uid set before it is inserted.
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getCreateTime());
 
        String rg_x = entity.getRg_x();
        if (rg_x != null) {
            stmt.bindString(3, rg_x);
        }
 
        String rg_y = entity.getRg_y();
        if (rg_y != null) {
            stmt.bindString(4, rg_y);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GprsEntity entity) {
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getCreateTime());
 
        String rg_x = entity.getRg_x();
        if (rg_x != null) {
            stmt.bindString(3, rg_x);
        }
 
        String rg_y = entity.getRg_y();
        if (rg_y != null) {
            stmt.bindString(4, rg_y);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GprsEntity readEntity(Cursor cursor, int offset) {
        // createTime is NOT NULL and is read without an isNull check, while each text column maps
        // SQL NULL back to a Java null.
        GprsEntity entity = new GprsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.getLong(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // rg_x
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // rg_y
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GprsEntity entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.getLong(offset + 1));
        entity.setRg_x(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRg_y(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GprsEntity entity, long rowId) {
        // rowId is ignored because the key is the text uid column rather than SQLite's rowid, so
        // the entity's existing uid remains its key.
        return entity.getUid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GprsEntity entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GprsEntity entity) {
        // Unlike getKey this dereferences the entity directly, so callers must pass a non-null
        // entity; it returns false while uid is unset.
        return entity.getUid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
