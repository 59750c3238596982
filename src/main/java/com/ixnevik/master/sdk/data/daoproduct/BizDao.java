/*
 * Static data helpers that go through the session held by DbManager: a one-time seed of area
 * entries, lookups of areas and policies, and removal of the app policy with its detail rows. The
 * seed runs only while the area-init flag in Constants is false and sets it after writing.
 */
package com.ixnevik.master.sdk.data.daoproduct;

import android.database.SQLException;

import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.dao.AppEntityDao;
import com.ixnevik.master.sdk.data.dao.AreaEntityDao;
import com.ixnevik.master.sdk.data.entity.data.AreaEntity;
import com.ixnevik.master.sdk.data.entity.policy.PolicyEntity;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class BizDao {

    public static void initAreaEntityList() {
        // Once the flag is set, later calls return at once and leave any edited area rows as they
        // are.
        if (Constants.getAreaInit()) {
            return;
        }
        List<AreaEntity> cacheList = new ArrayList<>();
        AreaEntity entity;
        // Each entry starts from createDef, so all four share its enabled flag and server settings
        // and differ only in id and names; the default id G is overwritten each time and never
        // inserted.
        entity = createDef();
        entity.set_id("EU");
        entity.setName_zh("欧洲");
        entity.setName_en("Europe");
        cacheList.add(entity);
        entity = createDef();
        entity.set_id("AP");
        entity.setName_zh("亚太");
        entity.setName_en("Asia-Pacific");
        cacheList.add(entity);
        entity = createDef();
        entity.set_id("US");
        entity.setName_zh("美洲");
        entity.setName_en("America");
        cacheList.add(entity);
        entity = createDef();
        entity.set_id("RU");
        entity.setName_zh("俄罗斯");
        entity.setName_en("Russia");
        cacheList.add(entity);
        AreaEntityDao dao = DbManager.getDaoSession().getAreaEntityDao();
        try {
            // Clearing rows and the identity cache first leaves exactly the four seeded areas
            // afterwards; a failure here is ignored and the insert still runs.
            dao.deleteAll();
            dao.detachAll();
        } catch (Exception e) {

        }
        // All four rows are written in one transaction, replacing any row with the same id.
        dao.insertOrReplaceInTx(cacheList);
        // Set only after the insert returns, so if it throws the flag stays false and the seed is
        // retried on the next call.
        Constants.setAreaInit(true);
    }


    public static AreaEntity createDef() {

        AreaEntity cacheEntity = new AreaEntity();
        cacheEntity.setEnable(true);
        cacheEntity.setBusiness_server("https://pda1.acme.example/");
        cacheEntity.setMqtt_server("tcp://mqtt1.acme.example:1883");
        cacheEntity.setLog_server("https://c.acme.example/");
        cacheEntity.set_id("G");
        cacheEntity.setName_zh("全球");
        cacheEntity.setName_en("Global");
        return cacheEntity;
    }


    public static List<AreaEntity> getAreaEntityList() {
        QueryBuilder<AreaEntity> queryBuilder = DbManager.getDaoSession().getAreaEntityDao().queryBuilder();
        // Only rows whose enable column is true are returned, an empty list when none are.
        queryBuilder.where(AreaEntityDao.Properties.Enable.eq(true));
        return queryBuilder.list();
    }

    public static AreaEntity getAreaEntity(String uid) {
        AreaEntity cache = DbManager.getDaoSession().getAreaEntityDao().load(uid);
        if (cache == null) {
            // A missing id falls back to a fresh default entry with id G, so callers never get
            // null here; getAreaEntityOrNull tells the cases apart.
            return createDef();
        }
        return cache;
    }

    public static AreaEntity getAreaEntityOrNull(String uid) {
        return DbManager.getDaoSession().getAreaEntityDao().load(uid);
    }


    public static PolicyEntity getPolicyEntity(String uid) {
        return DbManager.getDaoSession().getPolicyEntityDao().load(uid);
    }

    public static void deletePolicyApp() {
        // Removes the policy row keyed app first, then the app detail rows; the result of the
        // second step is ignored.
        DbManager.getDaoSession().getPolicyEntityDao().deleteByKey("app");
        deletePolicyAppEntity();
    }


    public static boolean deletePolicyAppEntity() {
        Database database = DbManager.getDaoSession().getDatabase();
        String tableName = "policy_detail_app";
        String columnName = AppEntityDao.Properties.TaskType.columnName;
        // table and column names cannot be bound as parameters, only the value
        String sql = "delete from " + tableName + " where " + columnName + " = ?";
        // Only the value 1, the task type of policy app rows, is bound. Table and column are
        // concatenated into the SQL text.
        Object[] bindArgs = {1};
        try {
            // A SQL error is printed and reported as false instead of thrown.
            database.execSQL(sql, bindArgs);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }


}
