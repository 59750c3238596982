/*
 * Maps AreaEntity records to the data_server_area table for greenDAO, keyed by the String _id.
 * Each row holds name_zh, name_en, three server address strings and an enable flag. The flag is
 * stored as INTEGER 1 or 0 and read back as true for any nonzero value. The column order set in
 * Properties is shared by createTable, the two bindValues overloads and the two readEntity
 * overloads, so a column change must touch all five.
 */
package com.ixnevik.master.sdk.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnevik.master.sdk.data.entity.data.AreaEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AreaEntityDao extends AbstractDao<AreaEntity, String> {

    public static final String TABLENAME = "data_server_area";

    public static class Properties {
        /**
         * The key column is literally named _id. Enable is the only non-String property and the
         * only NOT NULL column besides the key.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_id");
        public final static Property Name_zh = new Property(1, String.class, "name_zh", false, "name_zh");
        public final static Property Name_en = new Property(2, String.class, "name_en", false, "name_en");
        public final static Property Business_server = new Property(3, String.class, "business_server", false, "business_server");
        public final static Property Mqtt_server = new Property(4, String.class, "mqtt_server", false, "mqtt_server");
        public final static Property Log_server = new Property(5, String.class, "log_server", false, "log_server");
        public final static Property Enable = new Property(6, boolean.class, "enable", false, "enable");
    }


    public AreaEntityDao(DaoConfig config) {
        super(config);
    }

    public AreaEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // "IF NOT EXISTS " is inserted only when ifNotExists is true, letting table creation run
        // repeatedly without error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"data_server_area\" (" +
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "\"name_zh\" TEXT," + // 1: name_zh
                "\"name_en\" TEXT," + // 2: name_en
                "\"business_server\" TEXT," + // 3: business_server
                "\"mqtt_server\" TEXT," + // 4: mqtt_server
                "\"log_server\" TEXT," + // 5: log_server
                "\"enable\" INTEGER NOT NULL );"); // 6: enable
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"data_server_area\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AreaEntity entity) {
        // Clears old bindings so each null string left unbound below goes in as NULL, not the
        // previous row's value.
        stmt.clearBindings();

        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }

        String name_zh = entity.getName_zh();
        if (name_zh != null) {
            stmt.bindString(2, name_zh);
        }

        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(3, name_en);
        }

        String business_server = entity.getBusiness_server();
        if (business_server != null) {
            stmt.bindString(4, business_server);
        }

        String mqtt_server = entity.getMqtt_server();
        if (mqtt_server != null) {
            stmt.bindString(5, mqtt_server);
        }

        String log_server = entity.getLog_server();
        if (log_server != null) {
            stmt.bindString(6, log_server);
        }
        // Booleans are bound as longs: true becomes 1 and false becomes 0, matching the INTEGER
        // NOT NULL column.
        stmt.bindLong(7, entity.getEnable() ? 1L : 0L);
    }

    /**
     * Mirror of the DatabaseStatement overload for SQLiteStatement; each field's index must match
     * in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AreaEntity entity) {
        stmt.clearBindings();

        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }

        String name_zh = entity.getName_zh();
        if (name_zh != null) {
            stmt.bindString(2, name_zh);
        }

        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(3, name_en);
        }

        String business_server = entity.getBusiness_server();
        if (business_server != null) {
            stmt.bindString(4, business_server);
        }

        String mqtt_server = entity.getMqtt_server();
        if (mqtt_server != null) {
            stmt.bindString(5, mqtt_server);
        }

        String log_server = entity.getLog_server();
        if (log_server != null) {
            stmt.bindString(6, log_server);
        }
        stmt.bindLong(7, entity.getEnable() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads _id from the first of this entity's columns, or returns null when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AreaEntity readEntity(Cursor cursor, int offset) {
        // Builds the entity from seven columns starting at offset; with offset 0, _id is column 0
        // and enable is column 6.
        AreaEntity entity = new AreaEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name_zh
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name_en
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // business_server
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mqtt_server
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // log_server
                cursor.getShort(offset + 6) != 0 // enable
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AreaEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName_zh(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_en(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBusiness_server(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMqtt_server(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLog_server(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false; any other nonzero value
        // also reads as true.
        entity.setEnable(cursor.getShort(offset + 6) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(AreaEntity entity, long rowId) {
        // The key is the entity's own _id; the SQLite rowId is not used.
        return entity.get_id();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(AreaEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AreaEntity entity) {
        // Expects a non-null entity; a set _id counts as a key even if it is empty.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update by _id, which the NOT NULL primary key guarantees each row
        // has.
        return true;
    }

}
