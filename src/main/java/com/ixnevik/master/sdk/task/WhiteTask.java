/*
 * Runs app whitelist and blacklist commands from push messages on the executor inherited from
 * BaseTask, and reports the outcomes to the server through masterApi. Each command builds a
 * TaskResultDTO from the push bean, changes device state through DeviceOperator or ApkModule, and
 * keeps the push name in a JSON string list stored in Constants. It then uploads the result, and
 * upload failures lead only to an error report through ReportApiProxy. Adding to either list ends
 * with a call to uploadWhiteList, which queues another job that sends the current list of apps
 * needing upload together with the device serial.
 */
package com.ixnevik.master.sdk.task;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.os.DeviceOperator;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.CollectionUtils;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.AppInfo;
import com.ixnevik.master.sdk.data.dto.TaskResultDTO;
import com.ixnevik.master.sdk.module.ApkModule;
import com.ixnevik.master.sdk.push.PushExtraBean;
import com.ixnevik.master.sdk.util.AppUtils;
import com.ixnevik.master.sdk.util.DeviceUtils;
import com.ixnevik.master.sdk.util.WhiteUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhiteTask extends BaseTask {

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, on the first getInstance
     * call, without explicit locking.
     */
    private static class Holder {
        private static final WhiteTask INSTANCE = new WhiteTask();
    }

    /**
     * Private so that getInstance is the only way to reach the shared instance.
     */
    private WhiteTask() {
    }

    public static WhiteTask getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 上传白名单
     */
    public void uploadWhiteList() {
        // The method returns at once; the app-list query and the request both run later on
        // mExecutor.
        mExecutor.execute(() -> {
            List<AppInfo> list = AppUtils.getNeedUploadWhiteList();
            // A null list is replaced by an empty one, so the "applications" value is an empty
            // list instead of null.
            if (list == null) {
                list = new ArrayList<>(1);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("imei", DeviceUtils.getSN());
            map.put("applications", list);

            // The response body is ignored, so only a failure has any effect.
            masterApi.uploadWhiteList(map)
                .subscribe(new BaseObserver<Object>() {
                    // The superclass handles the exception first, and the extra error report is
                    // the only follow-up; there is no retry.
                    @Override
                    public void onException(AppException e) {
                        super.onException(e);
                        ReportApiProxy.reportError(1);
                    }

                    @Override
                    public void onNext(Object o) {
                        //do nothing
                    }
                });
        });
    }

    /**
     * 添加白名单
     *
     * @param extraBean push信息
     * @param ids       应用包名列表
     */
    public void setWhiteList(PushExtraBean extraBean, List<String> ids) {
        mExecutor.execute(() -> {
            TaskResultDTO dto = new TaskResultDTO(extraBean);

            // Uses the same white model value as setBlackList, while removeWhiteListAll sets 1000.
            WhiteUtils.setWhiteModel(3000);

            String name = extraBean.getName();
            String finalNames = Constants.getWhiteNames();
            // Push names are kept as one JSON array string that is read, changed and written back
            // whole.
            List<String> finalNameList = JsonUtils.fromJsonToList(finalNames, String.class);
            // Appends the push name only when it is absent, so a repeated push leaves the list
            // unchanged: ["a"] with name "a" stays ["a"], and with "b" it becomes ["a","b"]. When
            // CollectionUtils reports the list as empty, a new list holding only the name replaces
            // it.
            if (!CollectionUtils.isEmpty(finalNameList)) {
                boolean isHas = false;
                for (int i = 0; i < finalNameList.size(); i++) {
                    String finalName = finalNameList.get(i);
                    if (finalName.equals(name)) {
                        isHas = true;
                        break;
                    }
                }
                if (!isHas) {
                    finalNameList.add(name);
                }
            } else {
                finalNameList = new ArrayList<>();
                finalNameList.add(name);
            }
            finalNames = JsonUtils.toJson(finalNameList);
            Constants.setWhiteNames(finalNames);

            // Whitelists each package id in turn. A false result is recorded for that id and does
            // not stop the loop, so the DTO gets one entry per id, duplicates included.
            for (String id : ids) {
                boolean result = DeviceOperator.addAppWhiteList(id);
                dto.addData(new TaskResultDTO.Data(id, result));
            }

            // The batch upload carries the outcome for each id.
            masterApi.uploadResultBatch(dto).subscribe(new BaseObserver<Object>() {
                @Override
                public void onException(AppException e) {
                    super.onException(e);
                    ReportApiProxy.reportError(1);
                }

                @Override
                public void onNext(Object o) {
                    //do nothing
                }
            });

            // Queues a new executor job instead of running inline, so the list it sends reflects
            // device state when that job runs.
            uploadWhiteList();
        });
    }

    /**
     * 添加黑名单
     *
     * @param extraBean push信息
     * @param ids       应用包名列表
     */
    public void setBlackList(PushExtraBean extraBean, List<String> ids) {
        mExecutor.execute(() -> {
            TaskResultDTO dto = new TaskResultDTO(extraBean);

            WhiteUtils.setWhiteModel(3000);

            String name = extraBean.getName();
            // Besides the push names, blacklist state keeps a JSON list of AppInfo entries in
            // Constants, one per package id.
            String applicationsJson = Constants.getBlackApplications();
            List<AppInfo> applicationsList = JsonUtils.fromJsonToList(applicationsJson, AppInfo.class);
            String finalNames = Constants.getBlackNames();
            List<String> finalNameList = JsonUtils.fromJsonToList(finalNames, String.class);
            if (!CollectionUtils.isEmpty(finalNameList)) {
                boolean isHas = false;
                for (int i = 0; i < finalNameList.size(); i++) {
                    String finalName = finalNameList.get(i);
                    if (finalName.equals(name)) {
                        isHas = true;
                        break;
                    }
                }
                if (!isHas) {
                    finalNameList.add(name);
                }
            } else {
                finalNameList = new ArrayList<>();
                finalNameList.add(name);
            }
            finalNames = JsonUtils.toJson(finalNameList);
            Constants.setBlackNames(finalNames);

            for (String id : ids) {
                // For each id, an AppInfo with an empty application name is appended unless one
                // with that id already exists, so ids [x, x] add x only once.
                if (!CollectionUtils.isEmpty(applicationsList)) {
                    boolean isHas = false;
                    for (int i = 0; i < applicationsList.size(); i++) {
                        AppInfo appInfo = applicationsList.get(i);
                        String appId = appInfo.getApplicationId();
                        if (appId.equals(id)) {
                            isHas = true;
                            break;
                        }
                    }
                    if (!isHas) {
                        AppInfo info = new AppInfo();
                        info.setApplicationName("");
                        info.setApplicationId(id);
                        applicationsList.add(info);
                    }
                } else {
                    applicationsList = new ArrayList<>();
                    AppInfo info = new AppInfo();
                    info.setApplicationName("");
                    info.setApplicationId(id);
                    applicationsList.add(info);
                }

                // Blacklisting an id removes it from the device app whitelist, and that call's
                // outcome is what the DTO records.
                boolean result = DeviceOperator.removeAppWhiteList(id);
                dto.addData(new TaskResultDTO.Data(id, result));
            }

            // All requested packages are uninstalled together, after every whitelist removal has
            // run.
            ApkModule.uninstall(App.getInstance(), ids);

            // Black names were stored before the loop, but the app list is stored only here, after
            // the uninstall call.
            Constants.setBlackApplications(JsonUtils.toJson(applicationsList));

            masterApi.uploadResultBatch(dto).subscribe(new BaseObserver<Object>() {
                @Override
                public void onException(AppException e) {
                    super.onException(e);
                    ReportApiProxy.reportError(1);
                }

                @Override
                public void onNext(Object o) {
                    //do nothing
                }
            });

            // As in setWhiteList, the server-side whitelist is refreshed afterwards.
            uploadWhiteList();
        });
    }

    /**
     * 清空所有白名单
     *
     * @param extraBean push信息
     */
    public void removeWhiteListAll(PushExtraBean extraBean) {
        mExecutor.execute(() -> {
            TaskResultDTO dto = new TaskResultDTO(extraBean);

            // Only switches the white model to 1000; no per-app entries are removed here, and the
            // stored white names stay as they are.
            WhiteUtils.setWhiteModel(1000);

            // Uses a single-result upload because there are no per-id entries.
            masterApi.uploadResultSingle(dto).subscribe(new BaseObserver<Object>() {
                @Override
                public void onException(AppException e) {
                    super.onException(e);
                    ReportApiProxy.reportError(1);
                }

                @Override
                public void onNext(Object o) {
                    //do nothing
                }
            });
        });
    }

    /**
     * 删除指定白名单
     *
     * @param extraBean push信息
     * @param ids       应用包名列表
     */
    public void removeWhiteList(PushExtraBean extraBean, List<String> ids) {
        mExecutor.execute(() -> {
            TaskResultDTO dto = new TaskResultDTO(extraBean);

            String name = extraBean.getName();
            String finalNames = Constants.getWhiteNames();
            List<String> finalNameList = JsonUtils.fromJsonToList(finalNames, String.class);
            // Removes the first match of the push name, and break ends the loop right after, so
            // the shortened list is never iterated further. Any later duplicates stay.
            if (!CollectionUtils.isEmpty(finalNameList)) {
                for (int i = 0; i < finalNameList.size(); i++) {
                    String finalName = finalNameList.get(i);
                    if (finalName.equals(name)) {
                        finalNameList.remove(name);
                        break;
                    }
                }
            }

            // Unlike setWhiteList, this leaves the white model unchanged and does not call
            // uploadWhiteList afterwards.
            for (String id : ids) {
                boolean result = DeviceOperator.removeAppWhiteList(id);
                dto.addData(new TaskResultDTO.Data(id, result));
            }

            // Writes back the list as parsed, whether or not a name was removed.
            Constants.setWhiteNames(JsonUtils.toJson(finalNameList));

            masterApi.uploadResultBatch(dto).subscribe(new BaseObserver<Object>() {
                @Override
                public void onException(AppException e) {
                    super.onException(e);
                    ReportApiProxy.reportError(1);
                }

                @Override
                public void onNext(Object o) {
                    //do nothing
                }
            });
        });
    }

    /**
     * 删除指定黑名单
     *
     * @param extraBean push信息
     * @param ids       应用包名列表
     */
    public void removeBlackList(PushExtraBean extraBean, List<String> ids) {
        mExecutor.execute(() -> {
            TaskResultDTO dto = new TaskResultDTO(extraBean);

            String name = extraBean.getName();
            String finalNames = Constants.getBlackNames();
            String applicationsJson = Constants.getBlackApplications();
            List<String> finalNameList = JsonUtils.fromJsonToList(finalNames, String.class);
            List<AppInfo> applicationsList = JsonUtils.fromJsonToList(applicationsJson, AppInfo.class);
            if (!CollectionUtils.isEmpty(finalNameList)) {
                for (int i = 0; i < finalNameList.size(); i++) {
                    String finalName = finalNameList.get(i);
                    if (finalName.equals(name)) {
                        finalNameList.remove(name);
                        break;
                    }
                }
            }

            // For each id, scans backwards and removes only the highest-index AppInfo with that
            // id; earlier entries for the same id remain.
            for (String id : ids) {
                if (!CollectionUtils.isEmpty(applicationsList)) {
                    for (int i = applicationsList.size() - 1; i >= 0; i--) {
                        AppInfo appInfo = applicationsList.get(i);
                        String appId = appInfo.getApplicationId();
                        if (appId.equals(id)) {
                            applicationsList.remove(i);
                            break;
                        }
                    }
                }

                // Every id is recorded as succeeded, because no device call is made for it here.
                dto.addData(new TaskResultDTO.Data(id, true));
            }

            // Both lists are stored only after the loop has finished.
            Constants.setBlackNames(JsonUtils.toJson(finalNameList));
            Constants.setBlackApplications(JsonUtils.toJson(applicationsList));

            masterApi.uploadResultBatch(dto).subscribe(new BaseObserver<Object>() {
                @Override
                public void onException(AppException e) {
                    super.onException(e);
                    ReportApiProxy.reportError(1);
                }

                @Override
                public void onNext(Object o) {
                    //do nothing
                }
            });
        });
    }

    /**
     * 卸载不属于白名单中的应用
     */
    public void uninstallAppNotInWhiteList() {
        mExecutor.execute(() -> {
            // 获取当前设备上已安装的应用列表
            List<AppInfo> applicationInfos = AppUtils.getInstalledUserAppsInNdevor();
            // 获取白名单应用列表
            List<AppInfo> installedApplications = AppUtils.getNeedUploadWhiteList();

            // Null inputs give empty id lists. With no whitelist data, every installed app
            // returned by the query stays in the list to uninstall.
            List<String> appIdList = new ArrayList<>();
            if (applicationInfos != null) {
                for (AppInfo appInfo : applicationInfos) {
                    appIdList.add(appInfo.getApplicationId());
                }
            }
            List<String> whiteListIdList = new ArrayList<>(6);
            if (installedApplications != null) {
                for (AppInfo appInfo : installedApplications) {
                    whiteListIdList.add(appInfo.getApplicationId());
                }
            }
            // removeAll drops every occurrence of each whitelisted id, leaving the ids that are
            // installed but not whitelisted: installed [a,b,c] with whitelist [b] gives [a,c] to
            // uninstall.
            appIdList.removeAll(whiteListIdList);
            ApkModule.uninstall(App.getInstance(), appIdList);
        });
    }
}
