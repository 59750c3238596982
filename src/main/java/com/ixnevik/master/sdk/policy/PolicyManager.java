/*
 * Turns the stored app policy into a list of app install tasks and runs them one worker at a time.
 * startAppPolicy reads the stored app and main policy records. Before the app list is loaded, it
 * waits for any delayed start time and then calls loadPolicyAppContent; once the list is loaded,
 * it starts a worker if none is tracked. Loading parses the policy detail JSON, fetching it from
 * the server when it has no inline value, builds one AppEntity per HTTP or FTP file, replaces the
 * whole app table and calls startAppWorker. Each step name is saved and posted through EventBus.
 */
package com.ixnevik.master.sdk.policy;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.CollectionUtils;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.library.core.util.UIDUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.api.MasterApiProxy;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.data.bean.FtpFileBean;
import com.ixnevik.master.sdk.data.bean.ProfileConfigResponse;
import com.ixnevik.master.sdk.data.bean.ServerFileBean;
import com.ixnevik.master.sdk.data.busevent.PolicyEntityEvent;
import com.ixnevik.master.sdk.data.dao.AppEntityDao;
import com.ixnevik.master.sdk.data.daoproduct.BizDao;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.policy.AppEntity;
import com.ixnevik.master.sdk.data.entity.policy.PolicyEntity;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.worker.AppWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("all")
public class PolicyManager {
    /**
     * Eagerly created single instance; the private constructor leaves getInstance as the only way
     * to reach it.
     */
    static PolicyManager instance = new PolicyManager();

    public static PolicyManager getInstance() {
        return instance;
    }

    private PolicyManager() {
    }

    protected MasterApiProxy masterApi = new MasterApiProxy();

    /**
     * Workers keyed by AppEntity uid; startAppPolicy treats an empty map as no worker running and
     * starts one only then.
     */
    private final Map<String, AppWorker> appWorkerMap = new ConcurrentHashMap<>();


    /**
     * 执行APP 策略
     */
    public void startAppPolicy() {
        // Without a stored app policy there is nothing to run; the main policy record is read next
        // for its source and current policy id.
        PolicyEntity appEntity = BizDao.getPolicyEntity("app");
        if (appEntity == null) return;
        PolicyEntity mainEntity = BizDao.getPolicyEntity("main");

        /*
         * 需要 mainEntity 的source 是group 才执行应用策略
         */
        if (mainEntity.getSource() == Policy.SOURCE_GROUP) {
            // An actionResult of 0 means the app list has not been loaded yet;
            // loadPolicyAppContent sets it to 1 once the tasks are stored.
            int actionStatus = appEntity.getActionResult();

            appEntity.getUploadResult();
            // 检测策略是否下载了
            if (actionStatus == 0) {
                // 如果是 delayed 模式，需要检测时间，到时间后才做后续操作符
                if (appEntity.getDelayed()) {
                    /*
                     * 如果到指定的时间还没有到，就不做其他事情
                     * 如果大于等于指定时间，就执行应用
                     */
                    Date date = PolicyUtils.parseDelayedTime(appEntity.getDelayedTime());
                    // parseDelayedTime falls back to a fixed past time when the stored value does
                    // not parse, so a malformed delayed time lets the policy load at once.
                    if (System.currentTimeMillis() >= date.getTime()) {
                        // 执行应用
                        loadPolicyAppContent(mainEntity, appEntity);
                    }
                } else {
                    // 执行应用
                    loadPolicyAppContent(mainEntity, appEntity);
                }
            } else if (actionStatus == 1) {
                //检测是不是已经启动了后台应用模块
                if (appWorkerMap.size() == 0) {
                    // The tasks were stored by an earlier load, so only a worker has to be started
                    // from them.
                    startAppWorker();
                }
            }
        }

    }

    /**
     * 加载 app 策略内容，解析出应用列表并保存，然后启动应用任务
     * @param mainEntity  main 策略，提供当前执行的策略 id
     * @param appEntity      app 策略，记录执行步骤和结果
     */
    private synchronized void loadPolicyAppContent(PolicyEntity mainEntity, PolicyEntity appEntity) {
        // 目前支持http ftp 操作，其他先不做
        String detail = appEntity.getPolicyDetail();
        // The method is synchronized on the singleton, so two loads cannot interleave their
        // delete-and-insert of the app table. A detail that does not parse is marked error and
        // posted without being saved.
        PolicyAppConfig config = JsonUtils.fromJson(detail, PolicyAppConfig.class);
        if (config == null) {
            appEntity.setActionStep("error");
            EventBus.getDefault().post(new PolicyEntityEvent(appEntity));
            return;
        }
        // The inline value holds the HTTP file list and getFtpValue holds the FTP list. When
        // isEmptyAll reports both empty, the content is fetched from the server using the main
        // policy's current policy id.
        String value = config.getValue();
        if (StringUtils.isEmptyAll(value, config.getFtpValue())) {
            // 1. 获取 组策略 content value 值
            appEntity.setActionStep("load_app_policy");
            notifyAppPolicy(appEntity);

            Map<String, Object> param = new HashMap<>();
            param.put("policy_id", mainEntity.getCurrent_action_pid());
            param.put("type", "10");
            // The callbacks write either a failure step or the parsed config into this map, which
            // is read back right after subscribe returns.
            final Map<String, Object> map = new HashMap<>();

            // The map is read as soon as this call returns, so only a result delivered before
            // subscribe returns is seen. If neither callback has run, the map stays empty and the
            // step becomes load_app_policy_error.
            masterApi.getPolicyContent(param).subscribe(new BaseObserver<ProfileConfigResponse>() {
                @Override
                public void onNext(ProfileConfigResponse response) {
                    if (response.isSuccess()) {
                        String policyContent = response.getPolicyContent();
                        // Each failure path stores its own step name, so the posted entity shows
                        // which stage failed.
                        if (StringUtils.isEmpty(policyContent)) {
                            map.put("step", "load_app_policy_api_empty");
                        } else {
                            PolicyAppConfig config = JsonUtils.fromJson(policyContent, PolicyAppConfig.class);
                            if (config == null) {
                                map.put("step", "load_app_policy_api_data_error");
                            } else {
                                map.put("data", config);
                            }
                        }
                    } else {
                        map.put("step", "load_app_policy_api_failed");
                        LogUtils.log("获取组策略content失败" + JsonUtils.toJson(response));
                    }
                }

                @Override
                public void onException(AppException e) {
                    super.onException(e);
                    map.put("step", "load_app_policy_api_error");
                    LogUtils.log("获取组策略content异常");
                    ReportApiProxy.reportError(1);
                }
            });
            // A step here means a callback recorded a failure. It is saved and posted while
            // actionResult stays 0, so a later startAppPolicy tries the load again.
            String step = (String) map.get("step");
            if (step != null) {
                appEntity.setActionStep(step);
                notifyAppPolicy(appEntity);
                return;
            }
            PolicyAppConfig dataConfig = (PolicyAppConfig) map.get("data");
            if (dataConfig == null) {
                appEntity.setActionStep("load_app_policy_error");
                notifyAppPolicy(appEntity);
                return;
            }
            // The fetched config replaces the local one, so the FTP list parsed below also comes
            // from the server content.
            config = dataConfig;
            value = dataConfig.getValue();
            if (StringUtils.isEmptyAll(value, dataConfig.getFtpValue())) {
                appEntity.setActionStep("load_app_policy_value_empty");
                notifyAppPolicy(appEntity);
                return;
            }
        }
        // 2. 解析 value 数据，获取 app 相关的数据
        List<ServerFileBean> serverList = JsonUtils.fromJsonToList(value, ServerFileBean.class);
        List<FtpFileBean> ftpList = JsonUtils.fromJsonToList(config.getFtpValue(), FtpFileBean.class);
        // 2.1 都没有数据，就标记一下，不走后续了
        if (CollectionUtils.isEmpty(serverList, ftpList)) {
            appEntity.setActionStep("load_app_policy_value_parse_empty");
            notifyAppPolicy(appEntity);
            return;
        }
        // All tasks are collected first, so the app table is rewritten only after both lists have
        // been converted.
        List<AppEntity> tmpAppList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(serverList)) {
            for (ServerFileBean serverFileBean : serverList) {
                // Task type 1 matches the filter in startAppWorker, so each entry built here can
                // be picked to run.
                AppEntity appEntity1 = new AppEntity();
                appEntity1.setUid(UIDUtils.newID());
                appEntity1.setTaskType(1);
                appEntity1.setAppSource(AppPolicy.SOURCE_HTTP);
                AppSourceDetail appSource = new AppSourceDetail();
                // Only httpUrl is set, taken from getLocal_floder, since an HTTP source needs
                // nothing else.
                appSource.httpUrl = serverFileBean.getLocal_floder();
                appEntity1.setAppSourceDetail(JsonUtils.toJson(appSource));
                AppInfoDetail appInfoDetail = new AppInfoDetail();
                appInfoDetail.setFileName(serverFileBean.getFile_name());
                appInfoDetail.setVersionCode(serverFileBean.getPushVersionCode());
                appInfoDetail.setVersionName(serverFileBean.getPushVersionName());
                // Reinstall is true only for the exact string "1"; null or any other flag gives
                // false.
                appInfoDetail.setReinstall("1".equals(serverFileBean.getInstall_flag()));
                appEntity1.setAppInfoDetail(JsonUtils.toJson(appInfoDetail));
                tmpAppList.add(appEntity1);
            }
        }
        if (!CollectionUtils.isEmpty(ftpList)) {
            for (FtpFileBean ftpFileBean : ftpList) {
                AppEntity appEntity1 = new AppEntity();
                appEntity1.setUid(UIDUtils.newID());
                appEntity1.setTaskType(1);
                appEntity1.setAppSource(AppPolicy.SOURCE_FTP);
                AppSourceDetail appSource = new AppSourceDetail();
                appSource.ftpIp = ftpFileBean.getFtpIp();
                appSource.ftpPort = ftpFileBean.getFtpPort();
                appSource.ftpUser = ftpFileBean.getFtpUser();
                appSource.ftpPass = ftpFileBean.getFtpPass();
                // FTP entries carry every connection field and the file URL but, unlike HTTP
                // entries, no version code or name.
                appSource.ftpUrl = ftpFileBean.getFile_url();
                appEntity1.setAppSourceDetail(JsonUtils.toJson(appSource));
                AppInfoDetail appInfoDetail = new AppInfoDetail();
                appInfoDetail.setFileName(ftpFileBean.getFile_name());
                appInfoDetail.setReinstall("1".equals(ftpFileBean.getInstall_flag()));
                appEntity1.setAppInfoDetail(JsonUtils.toJson(appInfoDetail));
                tmpAppList.add(appEntity1);
            }
        }
        // An actionResult of 1 sends the next startAppPolicy call to the worker branch instead of
        // loading again.
        appEntity.setActionResult(1);
        appEntity.setActionStep("load_app_policy_success");
        // The state is saved before the app table is rewritten, and the worker is started only
        // after the insert so its query finds the new tasks.
        notifyAppPolicy(appEntity);
        // 删除所有
        DbManager.getDaoSession().getAppEntityDao().deleteAll();
        // 插入所有
        DbManager.getDaoSession().getAppEntityDao().insertOrReplaceInTx(tmpAppList);
        // 修改 app PolicyEntity 状态
        DbManager.getDaoSession().getPolicyEntityDao().insertOrReplace(appEntity);
        // 刷新策略
        EventBus.getDefault().post(new PolicyEntityEvent(appEntity));
        // 重新启动
        PolicyManager.getInstance().startAppWorker();

        LogUtils.log("更新策略app");
    }

    /**
     * Persists the entity before posting it, so a subscriber that reloads from the database sees
     * the same step as the event.
     */
    void notifyAppPolicy(PolicyEntity appEntity) {
        DbManager.getDaoSession().getPolicyEntityDao().insertOrReplace(appEntity);
        EventBus.getDefault().post(new PolicyEntityEvent(appEntity));
    }


    /**
     * Starts one worker for the task with the fewest actionTimes among type-1 tasks whose
     * actionResult is not 2; with no such task it does nothing.
     */
    public void startAppWorker() {
        List<AppEntity> appList = DbManager.getDaoSession().getAppEntityDao().queryBuilder().where(AppEntityDao.Properties.TaskType.eq(1))
                .where(AppEntityDao.Properties.ActionResult.notEq(2))
                .list();
        if (CollectionUtils.isEmpty(appList)) return;
        // 排序，将 循环个数小的放在前面执行
        Collections.sort(appList, new Comparator<AppEntity>() {
            @Override
            public int compare(AppEntity o1, AppEntity o2) {
                // Sorts by ascending actionTimes: with counts 3, 0 and 5, the task at 0 is picked.
                // Collections.sort is stable, so ties keep query order.
                return o1.getActionTimes() - o2.getActionTimes();
            }
        });
        AppEntity appEntity = appList.get(0);
        AppWorker appWorker = new AppWorker(App.getInstance(), appEntity);
        // The worker is registered by uid before it starts, so startAppPolicy sees it as running;
        // a later call for the same uid replaces the map entry.
        appWorkerMap.put(appEntity.getUid(), appWorker);
        appWorker.start();

    }
}
