/*
 * Runs app-related device tasks on BaseTask's shared executor: it reports the installed app list,
 * uninstalls apps with a result for each package, and uploads a sorted list of chosen packages
 * with their versions. Each public method returns at once and does its work, including the
 * request, on a pool thread. Request failures are reported through ReportApiProxy.reportError(1).
 * uninstall ends by queuing uploadApkList. uploadNewlandList keeps a hash in Constants, so an
 * unchanged list is sent again only when forced.
 */
package com.ixnevik.master.sdk.task;

import android.content.pm.PackageInfo;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.library.core.util.CollectionUtils;
import com.ixnevik.library.core.util.Md5Util;
import com.ixnevik.library.core.util.ThrowableUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.AppInfo;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.data.dto.TaskResultDTO;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.module.ApkModule;
import com.ixnevik.master.sdk.push.PushExtraBean;
import com.ixnevik.master.sdk.util.AppUtils;
import com.ixnevik.master.sdk.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkTask extends BaseTask {
    private ApkTask() {
        // do nothing
    }

    /**
     * Returns the single instance, which Holder creates on first use; JVM class initialization
     * guarantees it is built only once, even with concurrent callers.
     */
    public static ApkTask getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 采集应用列表
     */
    public void uploadApkList() {
        mExecutor.execute(() -> {
            List<AppInfo> packages = AppUtils.getInstalledUserAppsInNdevor();
            Map<String, Object> params = new HashMap<>();
            // The serial from DeviceUtils.getSN() is sent under the key imei.
            params.put("imei", DeviceUtils.getSN());
            params.put("applications", packages);

            masterApi.uploadApkList(params)
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        public void onException(AppException e) {
                            super.onException(e);
                            ReportApiProxy.reportError(1);
                        }

                        @Override
                        public void onNext(Object baseResponse) {

                        }
                    });
        });
    }

    public void getApkList() {
        mExecutor.execute(() -> {
            // Same request shape as uploadApkList, but the list comes from AppUtils.getApps() and
            // goes to the getApkList endpoint; a successful response is likewise ignored.
            List<AppInfo> packages = AppUtils.getApps();
            Map<String, Object> params = new HashMap<>();
            params.put("imei", DeviceUtils.getSN());
            params.put("applications", packages);

            masterApi.getApkList(params)
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        public void onException(AppException e) {
                            super.onException(e);
                            ReportApiProxy.reportError(1);
                        }

                        @Override
                        public void onNext(Object baseResponse) {

                        }
                    });
        });
    }

    /**
     * 卸载除了指定应用之外的
     *
     * @param specials 特殊应用
     */
    public void uninstallOtherApps(List<String> specials) {
        // The steps run in order on one pool thread. The installed list is read, every entry equal
        // to a package in specials is removed from it (removeAll drops repeated matches too), and
        // whatever remains is passed to ApkModule.uninstall in one call.
        mExecutor.execute(() -> {
            // 1.获取已安装的用户应用包列表
            List<String> packageNames = AppUtils.getInstalledUserAppsInNdevor2Ids();
            // 2.从需要卸载的列表中 移除掉特殊应用
            packageNames.removeAll(specials);
            // 3.卸载
            ApkModule.uninstall(App.getInstance(), packageNames);
        });
    }

    /**
     * 卸载指定应用
     *
     * @param pushBean      推送信息
     * @param uninstallApps 要卸载的包名列表
     */
    public void uninstall(PushExtraBean pushBean, List<String> uninstallApps) {
        mExecutor.execute(() -> {
            TaskResultDTO upload = new TaskResultDTO(pushBean);

            // Packages are uninstalled one at a time in list order, and each boolean outcome is
            // stored with its package, so a false result for one does not stop the rest. An empty
            // list still uploads a record with no entries.
            for (String pkg : uninstallApps) {
                boolean result = ApkModule.uninstall(App.getInstance(), pkg);
                upload.addData(new TaskResultDTO.Data(pkg, result));
            }

            // Once the batch result is subscribed, uploadApkList is queued as a separate task, so
            // the server also receives the installed list as it stands after the uninstalls.
            masterApi.uploadResultBatch(upload)
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        public void onException(AppException e) {
                            super.onException(e);
                            ReportApiProxy.reportError(1);
                        }

                        @Override
                        public void onNext(Object baseResponse) {

                        }
                    });

            // 触发应用列表上传
            getInstance().uploadApkList();
        });
    }

    /**
     * 上传新大陆受管控的App列表
     *
     * @param force 是否强制上传
     */
    public void uploadNewlandList(boolean force) {
        mExecutor.execute(() -> {
            // apps goes into the map while still empty and is filled only after the hash check;
            // the map holds the list by reference and sends whatever it contains when the request
            // is made.
            Map<String, Object> params = new HashMap<>(2);
            List<AppInfo> apps = new ArrayList<>();
            params.put("sn", DeviceUtils.getSN());
            params.put("data", apps);

            List<String> newlandList = Constants.getNewlandList();
            List<AppInfo> packages = new ArrayList<>();
            StringBuilder newString = new StringBuilder();

            // The list from Constants is sorted in place by package name, so the same packages and
            // versions give the same text and hash whatever order they were stored in.
            if (!CollectionUtils.isEmpty(newlandList)) {
                // 按包名排序
                Collections.sort(newlandList);

                String pkg, addr;
                PackageInfo pi;

                for (int i = 0; i < newlandList.size(); i++) {
                    pkg = newlandList.get(i);
                    pi = ApkUtils.getAppInfo(App.getInstance(), pkg);
                    addr = pi != null ? pi.versionCode + "." + pi.versionName : "";
                    // Each package adds pkg=versionCode.versionName and a comma. For example,
                    // com.a with code 12 and name 1.0 adds com.a=12.1.0, while an app that isn't
                    // installed, such as com.b, adds com.b=, and is still put in the upload list
                    // with an empty version.
                    newString.append(pkg).append("=").append(addr).append(",");
                    packages.add(new AppInfo(pkg, addr));
                }
            }

            String newMD5 = Md5Util.md5(newString.toString());
            String oldMD5 = Constants.getNewlandListVersionHash();
            LogUtils.log("新大陆app列表newMD5 = " + newMD5);
            LogUtils.log("新大陆app列表oldMD5 = " + oldMD5);

            // Equal hashes mean the list hasn't changed since the last successful upload, so the
            // task ends here unless force is true.
            if (newMD5.equals(oldMD5)) {
                LogUtils.log("新大陆app列表和之前一样");
                if (!force) {
                    return;
                }
            }

            apps.addAll(packages);
            LogUtils.log("上传新大陆app列表");

            masterApi.uploadNewlandList(params)
                    .subscribe(new BaseObserver<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse value) {
                            LogUtils.log("上传新大陆app列表结果 = ");
                            if (value.isSuccess()) {
                                // The hash is stored only on a success response, so a failed or
                                // rejected upload keeps the old hash and the next call sends the
                                // list again.
                                Constants.setNewlandListVersionHash(newMD5);
                            }
                        }

                        @Override
                        public void onException(AppException e) {
                            super.onException(e);
                            LogUtils.log("上传新大陆app列表失败 = " + ThrowableUtils.getTrace(e));
                            ReportApiProxy.reportError(1);
                        }
                    });
        });
    }

    private static class Holder {
        private static final ApkTask INSTANCE = new ApkTask();
    }
}
