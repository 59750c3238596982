package com.ixnevik.master.sdk.worker;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.Md5Util;
import com.ixnevik.library.core.util.NumberUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.config.ApiUrl;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.busevent.AppEntityEvent;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.policy.AppEntity;
import com.ixnevik.master.sdk.egdown.ForemanUtils;
import com.ixnevik.master.sdk.egdown.ftp.FTPRequest;
import com.ixnevik.master.sdk.egdown.ftp.FTPUtil;
import com.ixnevik.master.sdk.egdown.ftp.Result;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.module.ApkModule;
import com.ixnevik.master.sdk.policy.AppInfoDetail;
import com.ixnevik.master.sdk.policy.AppPolicy;
import com.ixnevik.master.sdk.policy.AppSourceDetail;
import com.ixnevik.master.sdk.policy.PolicyManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 执行一条应用策略（policy_detail_app 的一行）：下载（HTTP 或 FTP）并静默安装。
 * 每一步写回该行并发出 AppEntityEvent；成功时 actionResult 为 2，再启动下一条，失败为 3。
 */
public class AppWorker {

    private final Context mContext;
    private final AppEntity mAppEntity;

    public AppWorker(Context context, AppEntity appEntity) {
        mContext = context;
        mAppEntity = appEntity;
    }

    public void start() {
        new Thread(this::run).start();
    }

    private void run() {
        mAppEntity.setActionTimes(mAppEntity.getActionTimes() + 1);
        AppInfoDetail info = JsonUtils.fromJson(mAppEntity.getAppInfoDetail(), AppInfoDetail.class);
        AppSourceDetail source = JsonUtils.fromJson(mAppEntity.getAppSourceDetail(), AppSourceDetail.class);
        if (info == null || source == null) {
            finish(false, "parse_error");
            return;
        }
        step("download", info.getFileName());
        File apk;
        try {
            apk = download(info, source);
        } catch (InterruptedException e) {
            apk = null;
        }
        if (apk == null) {
            finish(false, "download_failed");
            return;
        }
        PackageInfo packageInfo = ApkUtils.getApkFilePackageInfo(mContext, apk);
        if (packageInfo == null) {
            finish(false, "not_apk");
            return;
        }
        if (info.isReinstall()) {
            ApkModule.uninstall(mContext, packageInfo.packageName);
        }
        step("install", packageInfo.packageName);
        boolean success = ApkModule.installSilent(apk);
        LogUtils.log("应用策略安装 " + packageInfo.packageName + " = " + success);
        finish(success, success ? "success" : "install_failed");
        if (success) {
            PolicyManager.getInstance().startAppWorker();
        }
    }

    private File download(AppInfoDetail info, AppSourceDetail source) throws InterruptedException {
        if (mAppEntity.getAppSource() == AppPolicy.SOURCE_FTP) {
            FTPRequest request = new FTPRequest();
            request.setIp(source.ftpIp);
            request.setPort(NumberUtils.parseInt(source.ftpPort, 21));
            request.setUser(StringUtils.isEmpty(source.ftpUser) ? "ftp" : source.ftpUser);
            request.setPass(source.ftpPass == null ? "" : source.ftpPass);
            Result result = FTPUtil.downFtpSync(request, source.ftpUrl, Constants.getFTPApkFolder());
            return result.isSuccess() ? result.getFile() : null;
        }
        String url = ApiUrl.fileUrl(ApiUrl.fileRelativeUrl(source.httpUrl, info.getFileName()));
        return ForemanUtils.downLoadApkFileSync(url, Constants.getApkFolder() + Md5Util.md5(url) + ".apk");
    }

    private void finish(boolean success, String code) {
        mAppEntity.setActionResult(success ? 2 : 3);
        mAppEntity.setActionResultCode(code);
        step(success ? "finish" : "failed", code);
    }

    private void step(String step, String stepInfo) {
        mAppEntity.setActionStep(step);
        mAppEntity.setActionStepInfo(stepInfo);
        DbManager.getDaoSession().getAppEntityDao().insertOrReplace(mAppEntity);
        EventBus.getDefault().post(new AppEntityEvent(mAppEntity));
    }
}
