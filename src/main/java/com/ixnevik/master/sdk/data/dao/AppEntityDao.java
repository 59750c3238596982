/*
 * Maps AppEntity objects to rows of the policy_detail_app SQLite table for greenDAO's AbstractDao,
 * keyed by the String uid. Properties fixes each field's ordinal and column. createTable, both
 * bindValues overloads and both readEntity overloads must follow that same order, with statement
 * parameters counting from 1 and cursor columns from offset. String fields may be null and are
 * then left unbound, while the int fields are NOT NULL and always bound. Because the key is the
 * uid rather than a row id, inserts keep the entity's own key and rows can be updated by it.
 */
package com.ixnevik.master.sdk.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnevik.master.sdk.data.entity.policy.AppEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppEntityDao extends AbstractDao<AppEntity, String> {

    /**
     * The same table name is also written literally in createTable and dropTable, so renaming it
     * means editing all three.
     */
    public static final String TABLENAME = "policy_detail_app";

    /**
     * The first argument is the column's position in the row and must match createTable; only Uid
     * is marked as primary key. Only Uid's column name is upper-cased, so SQL must refer to "UID",
     * not "uid".
     */
    public static class Properties {
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property TaskType = new Property(1, int.class, "taskType", false, "taskType");
        public final static Property AppInfoDetail = new Property(2, String.class, "appInfoDetail", false, "appInfoDetail");
        public final static Property AppSource = new Property(3, int.class, "appSource", false, "appSource");
        public final static Property AppSourceDetail = new Property(4, String.class, "appSourceDetail", false, "appSourceDetail");
        public final static Property ActionTimes = new Property(5, int.class, "actionTimes", false, "actionTimes");
        public final static Property ActionResult = new Property(6, int.class, "actionResult", false, "actionResult");
        public final static Property ActionResultCode = new Property(7, String.class, "actionResultCode", false, "actionResultCode");
        public final static Property ActionStep = new Property(8, String.class, "actionStep", false, "actionStep");
        public final static Property ActionStepInfo = new Property(9, String.class, "actionStepInfo", false, "actionStepInfo");
    }


    public AppEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors pass straight to AbstractDao; this one also links the DAO to a DaoSession.
     */
    public AppEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "policy_detail_app"
        // (...), so repeating it is harmless. With false, a second call fails because the table
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"policy_detail_app\" (" +
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"taskType\" INTEGER NOT NULL ," + // 1: taskType
                "\"appInfoDetail\" TEXT," + // 2: appInfoDetail
                "\"appSource\" INTEGER NOT NULL ," + // 3: appSource
                "\"appSourceDetail\" TEXT," + // 4: appSourceDetail
                "\"actionTimes\" INTEGER NOT NULL ," + // 5: actionTimes
                "\"actionResult\" INTEGER NOT NULL ," + // 6: actionResult
                "\"actionResultCode\" TEXT," + // 7: actionResultCode
                "\"actionStep\" TEXT," + // 8: actionStep
                "\"actionStepInfo\" TEXT);"); // 9: actionStepInfo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS, which does nothing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"policy_detail_app\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppEntity entity) {
        // Clearing first matters because null strings below are skipped rather than bound. Without
        // it, a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();

        // A null uid stays unbound and so goes in as NULL, which the NOT NULL primary key rejects.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        // Bind indices are ordinal + 1: parameter 2 fills column ordinal 1, taskType.
        stmt.bindLong(2, entity.getTaskType());

        String appInfoDetail = entity.getAppInfoDetail();
        if (appInfoDetail != null) {
            stmt.bindString(3, appInfoDetail);
        }
        stmt.bindLong(4, entity.getAppSource());

        String appSourceDetail = entity.getAppSourceDetail();
        if (appSourceDetail != null) {
            stmt.bindString(5, appSourceDetail);
        }
        stmt.bindLong(6, entity.getActionTimes());
        stmt.bindLong(7, entity.getActionResult());

        String actionResultCode = entity.getActionResultCode();
        if (actionResultCode != null) {
            stmt.bindString(8, actionResultCode);
        }

        String actionStep = entity.getActionStep();
        if (actionStep != null) {
            stmt.bindString(9, actionStep);
        }

        String actionStepInfo = entity.getActionStepInfo();
        if (actionStepInfo != null) {
            stmt.bindString(10, actionStepInfo);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement. Change both
     * together when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppEntity entity) {
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getTaskType());

        String appInfoDetail = entity.getAppInfoDetail();
        if (appInfoDetail != null) {
            stmt.bindString(3, appInfoDetail);
        }
        stmt.bindLong(4, entity.getAppSource());

        String appSourceDetail = entity.getAppSourceDetail();
        if (appSourceDetail != null) {
            stmt.bindString(5, appSourceDetail);
        }
        stmt.bindLong(6, entity.getActionTimes());
        stmt.bindLong(7, entity.getActionResult());

        String actionResultCode = entity.getActionResultCode();
        if (actionResultCode != null) {
            stmt.bindString(8, actionResultCode);
        }

        String actionStep = entity.getActionStep();
        if (actionStep != null) {
            stmt.bindString(9, actionStep);
        }

        String actionStepInfo = entity.getActionStepInfo();
        if (actionStepInfo != null) {
            stmt.bindString(10, actionStepInfo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; with offset 3 the uid is read from cursor
        // column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AppEntity readEntity(Cursor cursor, int offset) {
        // Reads the ten columns in Properties order starting at offset, so a query can place this
        // entity's columns after other columns. NULL text columns come back as null.
        AppEntity entity = new AppEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
                cursor.getInt(offset + 1), // taskType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appInfoDetail
                cursor.getInt(offset + 3), // appSource
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appSourceDetail
                cursor.getInt(offset + 5), // actionTimes
                cursor.getInt(offset + 6), // actionResult
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // actionResultCode
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // actionStep
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // actionStepInfo
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AppEntity entity, int offset) {
        // Refills an existing entity in place using the same column mapping as the constructor
        // call above, so the two must change together.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTaskType(cursor.getInt(offset + 1));
        entity.setAppInfoDetail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppSource(cursor.getInt(offset + 3));
        entity.setAppSourceDetail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActionTimes(cursor.getInt(offset + 5));
        entity.setActionResult(cursor.getInt(offset + 6));
        entity.setActionResultCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActionStep(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActionStepInfo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(AppEntity entity, long rowId) {
        // The uid comes from the entity, not from SQLite, so rowId is ignored and the entity's
        // existing key is returned.
        return entity.getUid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(AppEntity entity) {
        if (entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppEntity entity) {
        // Unlike getKey, this expects a non-null entity. Any non-null uid counts as a key, even an
        // empty one.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update rows by key, which works because every stored row
        // has a uid primary key.
        return true;
    }

}
