/*
 * Persists PolicyEntity objects in the SQLite table policy_main through greenDAO, one row per
 * distinct type string, which is the primary key. Apart from the key, each row holds seven integer
 * columns, a delayed flag stored as 0 or 1 (all NOT NULL) and five nullable text columns.
 * createTable and dropTable manage the schema, the bindValues overloads copy an entity into
 * statement parameters 1 to 14, and the readEntity overloads build or refill an entity from a
 * cursor row. The fourteen-column order is shared by Properties, the CREATE TABLE text, the bind
 * indices and the cursor offsets, and all four must stay aligned.
 */
package com.ixnevik.master.sdk.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnevik.master.sdk.data.entity.policy.PolicyEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "policy_main".
 */
public class PolicyEntityDao extends AbstractDao<PolicyEntity, String> {

    /**
     * Must match the quoted name written out in the createTable and dropTable SQL, which do not
     * read this constant.
     */
    public static final String TABLENAME = "policy_main";

    /**
     * Properties of entity PolicyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * type is the only property flagged as primary key, so a second row with the same type
         * string conflicts with the PRIMARY KEY constraint.
         */
        public final static Property Type = new Property(0, String.class, "type", true, "type");
        public final static Property Source = new Property(1, int.class, "source", false, "source");
        public final static Property Current_pid = new Property(2, int.class, "current_pid", false, "current_pid");
        public final static Property Current_vid = new Property(3, int.class, "current_vid", false, "current_vid");
        public final static Property Current_action_pid = new Property(4, int.class, "current_action_pid", false, "current_action_pid");
        public final static Property Current_action_vid = new Property(5, int.class, "current_action_vid", false, "current_action_vid");
        /**
         * Declared as boolean.class although the column is INTEGER; bindValues converts it to 1 or
         * 0 and readEntity converts it back.
         */
        public final static Property Delayed = new Property(6, boolean.class, "delayed", false, "delayed");
        public final static Property DelayedTime = new Property(7, String.class, "delayedTime", false, "delayedTime");
        public final static Property PolicyDetail = new Property(8, String.class, "policyDetail", false, "policyDetail");
        public final static Property ActionResult = new Property(9, int.class, "actionResult", false, "actionResult");
        public final static Property ActionResultCode = new Property(10, String.class, "actionResultCode", false, "actionResultCode");
        public final static Property ActionStep = new Property(11, String.class, "actionStep", false, "actionStep");
        public final static Property ActionStepInfo = new Property(12, String.class, "actionStepInfo", false, "actionStepInfo");
        public final static Property UploadResult = new Property(13, int.class, "uploadResult", false, "uploadResult");
    }


    public PolicyEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PolicyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "policy_main" (...), so
        // repeating the call on an existing schema is a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each primitive field gets INTEGER NOT NULL because its Java value can never be null,
        // while String fields get plain TEXT so they may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"policy_main\" (" + //
                "\"type\" TEXT PRIMARY KEY NOT NULL ," + // 0: type
                "\"source\" INTEGER NOT NULL ," + // 1: source
                "\"current_pid\" INTEGER NOT NULL ," + // 2: current_pid
                "\"current_vid\" INTEGER NOT NULL ," + // 3: current_vid
                "\"current_action_pid\" INTEGER NOT NULL ," + // 4: current_action_pid
                "\"current_action_vid\" INTEGER NOT NULL ," + // 5: current_action_vid
                "\"delayed\" INTEGER NOT NULL ," + // 6: delayed
                "\"delayedTime\" TEXT," + // 7: delayedTime
                "\"policyDetail\" TEXT," + // 8: policyDetail
                "\"actionResult\" INTEGER NOT NULL ," + // 9: actionResult
                "\"actionResultCode\" TEXT," + // 10: actionResultCode
                "\"actionStep\" TEXT," + // 11: actionStep
                "\"actionStepInfo\" TEXT," + // 12: actionStepInfo
                "\"uploadResult\" INTEGER NOT NULL );"); // 13: uploadResult
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"policy_main\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PolicyEntity entity) {
        // The statement is reused from entity to entity, so clearing first keeps a previous
        // entity's value from staying in a parameter that is skipped below because its field is
        // null.
        stmt.clearBindings();
 
        String type = entity.getType();
        if (type != null) {
            // A null type leaves parameter 1 as NULL, which the NOT NULL primary key rejects, so
            // the type must be set before an insert.
            stmt.bindString(1, type);
        }
        // The int getters are widened to long for bindLong; because they start in int range,
        // readEntity's getInt returns them unchanged, e.g. source 3 is bound as 3L and read back
        // as 3.
        stmt.bindLong(2, entity.getSource());
        stmt.bindLong(3, entity.getCurrent_pid());
        stmt.bindLong(4, entity.getCurrent_vid());
        stmt.bindLong(5, entity.getCurrent_action_pid());
        stmt.bindLong(6, entity.getCurrent_action_vid());
        // Stores true as 1 and false as 0 in the INTEGER column delayed.
        stmt.bindLong(7, entity.getDelayed() ? 1L: 0L);
 
        // Nullable text fields are bound only when present; otherwise the cleared parameter stores
        // NULL, which readEntity turns back into null.
        String delayedTime = entity.getDelayedTime();
        if (delayedTime != null) {
            stmt.bindString(8, delayedTime);
        }
 
        String policyDetail = entity.getPolicyDetail();
        if (policyDetail != null) {
            stmt.bindString(9, policyDetail);
        }
        stmt.bindLong(10, entity.getActionResult());
 
        String actionResultCode = entity.getActionResultCode();
        if (actionResultCode != null) {
            stmt.bindString(11, actionResultCode);
        }
 
        String actionStep = entity.getActionStep();
        if (actionStep != null) {
            stmt.bindString(12, actionStep);
        }
 
        String actionStepInfo = entity.getActionStepInfo();
        if (actionStepInfo != null) {
            stmt.bindString(13, actionStepInfo);
        }
        // Index 14 is the last parameter, the ordinal 13 of UploadResult plus one.
        stmt.bindLong(14, entity.getUploadResult());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PolicyEntity entity) {
        // Performs the same mapping as the DatabaseStatement overload, but for a plain Android
        // SQLiteStatement; any column change must be repeated in both overloads.
        stmt.clearBindings();
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(1, type);
        }
        stmt.bindLong(2, entity.getSource());
        stmt.bindLong(3, entity.getCurrent_pid());
        stmt.bindLong(4, entity.getCurrent_vid());
        stmt.bindLong(5, entity.getCurrent_action_pid());
        stmt.bindLong(6, entity.getCurrent_action_vid());
        stmt.bindLong(7, entity.getDelayed() ? 1L: 0L);
 
        String delayedTime = entity.getDelayedTime();
        if (delayedTime != null) {
            stmt.bindString(8, delayedTime);
        }
 
        String policyDetail = entity.getPolicyDetail();
        if (policyDetail != null) {
            stmt.bindString(9, policyDetail);
        }
        stmt.bindLong(10, entity.getActionResult());
 
        String actionResultCode = entity.getActionResultCode();
        if (actionResultCode != null) {
            stmt.bindString(11, actionResultCode);
        }
 
        String actionStep = entity.getActionStep();
        if (actionStep != null) {
            stmt.bindString(12, actionStep);
        }
 
        String actionStepInfo = entity.getActionStepInfo();
        if (actionStepInfo != null) {
            stmt.bindString(13, actionStepInfo);
        }
        stmt.bindLong(14, entity.getUploadResult());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the type column at offset + 0, where the key sits because its ordinal is 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PolicyEntity readEntity(Cursor cursor, int offset) {
        // offset is the column where this entity starts in the cursor, and each field is read at
        // offset plus its ordinal; with offset 0, uploadResult comes from column 13.
        PolicyEntity entity = new PolicyEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // type
            cursor.getInt(offset + 1), // source
            cursor.getInt(offset + 2), // current_pid
            cursor.getInt(offset + 3), // current_vid
            cursor.getInt(offset + 4), // current_action_pid
            cursor.getInt(offset + 5), // current_action_vid
            cursor.getShort(offset + 6) != 0, // delayed
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // delayedTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // policyDetail
            cursor.getInt(offset + 9), // actionResult
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // actionResultCode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // actionStep
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // actionStepInfo
            cursor.getInt(offset + 13) // uploadResult
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PolicyEntity entity, int offset) {
        // Refills an existing instance in place: every field, including the key, is overwritten
        // from the row at the same offsets the constructing overload uses.
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSource(cursor.getInt(offset + 1));
        entity.setCurrent_pid(cursor.getInt(offset + 2));
        entity.setCurrent_vid(cursor.getInt(offset + 3));
        entity.setCurrent_action_pid(cursor.getInt(offset + 4));
        entity.setCurrent_action_vid(cursor.getInt(offset + 5));
        entity.setDelayed(cursor.getShort(offset + 6) != 0);
        entity.setDelayedTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPolicyDetail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActionResult(cursor.getInt(offset + 9));
        entity.setActionResultCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setActionStep(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setActionStepInfo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUploadResult(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PolicyEntity entity, long rowId) {
        // rowId is ignored because the key is the text type column, not SQLite's rowid, so the
        // entity's own type remains its key.
        return entity.getType();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PolicyEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getType();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PolicyEntity entity) {
        // Unlike getKey this dereferences the entity directly, so it needs a non-null entity; it
        // returns false until type is set.
        return entity.getType() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing PolicyEntity rows instead of
        // only inserting and deleting them.
        return true;
    }
    
}
