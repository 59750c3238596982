/*
 * Maps PushMessageEntity objects to rows of the push_message table for greenDAO, keyed by the text
 * column uid. The Properties ordinals, the column order in createTable, the 1-based bind indexes
 * and the cursor offsets all follow one numbering, so bindValues writes property n into position
 * n+1 and readEntity reads offset+n back. Booleans are stored as INTEGER 1 or 0 and restored by
 * testing against zero. The base class calls bindValues on insert and update, and readEntity or
 * readKey when it loads rows.
 */
package com.ixnevik.master.sdk.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnevik.master.sdk.data.entity.push.PushMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "push_message".
*/
public class PushMessageEntityDao extends AbstractDao<PushMessageEntity, String> {

    /**
     * Same name as the literal written into the CREATE and DROP statements below, so a rename must
     * change all three together.
     */
    public static final String TABLENAME = "push_message";

    /**
     * Properties of entity PushMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, which must match the order in createTable and
         * the offsets in readEntity; only Uid is marked as the primary key.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "uid");
        public final static Property CreateTime = new Property(1, long.class, "createTime", false, "createTime");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Content = new Property(3, String.class, "content", false, "content");
        public final static Property Type = new Property(4, String.class, "type", false, "type");
        public final static Property Value = new Property(5, String.class, "value", false, "value");
        /**
         * Declared boolean here but created as INTEGER NOT NULL, so the Java value maps to 1 or 0
         * in both directions.
         */
        public final static Property ReadStatus = new Property(6, boolean.class, "readStatus", false, "readStatus");
        public final static Property ReadStatusUpload = new Property(7, boolean.class, "readStatusUpload", false, "readStatusUpload");
        public final static Property TaskId = new Property(8, String.class, "taskId", false, "taskId");
        public final static Property DelAfterRead = new Property(9, boolean.class, "delAfterRead", false, "delAfterRead");
        public final static Property DelStatus = new Property(10, boolean.class, "delStatus", false, "delStatus");
    }


    public PushMessageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PushMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeated calls leave an existing table and its rows alone.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // uid is TEXT rather than INTEGER, so it is not an alias for SQLite's rowid and the key
        // comes entirely from the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"push_message\" (" + //
                "\"uid\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"createTime\" INTEGER NOT NULL ," + // 1: createTime
                "\"title\" TEXT," + // 2: title
                "\"content\" TEXT," + // 3: content
                "\"type\" TEXT," + // 4: type
                "\"value\" TEXT," + // 5: value
                "\"readStatus\" INTEGER NOT NULL ," + // 6: readStatus
                "\"readStatusUpload\" INTEGER NOT NULL ," + // 7: readStatusUpload
                "\"taskId\" TEXT," + // 8: taskId
                "\"delAfterRead\" INTEGER NOT NULL ," + // 9: delAfterRead
                "\"delStatus\" INTEGER NOT NULL );"); // 10: delStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"push_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushMessageEntity entity) {
        // Statements are reused between rows, so clearing first makes every column skipped below
        // bind as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        // A null uid is left unbound and reaches the NOT NULL primary key as NULL, so the row is
        // rejected; callers must set uid before inserting.
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getCreateTime());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(6, value);
        }
        // Flags become 1L or 0L, and readEntity turns them back with != 0, so any nonzero stored
        // value reads as true.
        stmt.bindLong(7, entity.getReadStatus() ? 1L: 0L);
        stmt.bindLong(8, entity.getReadStatusUpload() ? 1L: 0L);
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(9, taskId);
        }
        stmt.bindLong(10, entity.getDelAfterRead() ? 1L: 0L);
        stmt.bindLong(11, entity.getDelStatus() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the two
     * must be edited together or rows would differ by statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushMessageEntity entity) {
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getCreateTime());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(6, value);
        }
        stmt.bindLong(7, entity.getReadStatus() ? 1L: 0L);
        stmt.bindLong(8, entity.getReadStatusUpload() ? 1L: 0L);
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(9, taskId);
        }
        stmt.bindLong(10, entity.getDelAfterRead() ? 1L: 0L);
        stmt.bindLong(11, entity.getDelStatus() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is the first
        // of them; a NULL uid comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PushMessageEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order; the
        // nullable TEXT columns are checked with isNull while the NOT NULL columns are read
        // directly.
        PushMessageEntity entity = new PushMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.getLong(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // value
            cursor.getShort(offset + 6) != 0, // readStatus
            cursor.getShort(offset + 7) != 0, // readStatusUpload
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // taskId
            cursor.getShort(offset + 9) != 0, // delAfterRead
            cursor.getShort(offset + 10) != 0 // delStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushMessageEntity entity, int offset) {
        // Fills an existing instance in place with the same mapping as the constructor path, so
        // the two methods must stay in step.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReadStatus(cursor.getShort(offset + 6) != 0);
        entity.setReadStatusUpload(cursor.getShort(offset + 7) != 0);
        entity.setTaskId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDelAfterRead(cursor.getShort(offset + 9) != 0);
        entity.setDelStatus(cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PushMessageEntity entity, long rowId) {
        // The key is the uid already on the entity; the SQLite rowId is ignored because it is not
        // the primary key here.
        return entity.getUid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PushMessageEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PushMessageEntity entity) {
        // An entity whose uid is null counts as having no key yet.
        return entity.getUid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity has setters, which the in-place readEntity overload depends on.
        return true;
    }
    
}
