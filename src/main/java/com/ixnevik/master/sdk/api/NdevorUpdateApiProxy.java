/*
 * Builds the query maps for the app-update and OS-update endpoints and turns the server replies
 * into Rx streams. checkUpdate sends package, version and device identifiers, maps the reply into
 * an UpdateBean and, as each bean passes through, starts a download through NdevorUpdater when the
 * update is forced. checkOSUpdate stores a reply with status "1" in Constants and starts
 * OSUpdater. checkOSUpdate2 sends the same request but only logs and returns the reply. The
 * request maps are built when a method is called, but the side effects in map and doOnNext run
 * only once the returned Observable emits.
 */
package com.ixnevik.master.sdk.api;

import android.content.Context;
import android.os.Build;

import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.config.ApiUrl;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.net.Retrofits;
import com.ixnevik.master.sdk.update.NdevorUpdater;
import com.ixnevik.master.sdk.update.OSUpdater;
import com.ixnevik.master.sdk.update.UpdateBean;
import com.ixnevik.master.sdk.update.api.OSUpdateResponseVO;
import com.ixnevik.master.sdk.update.api.ResultJsonVO;
import com.ixnevik.master.sdk.util.DeviceUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class NdevorUpdateApiProxy {
    /**
     * Application context from App.getInstance(), used for the package name and version lookups in
     * checkUpdate.
     */
    private Context mContext;
    private NdevorUpdateApi ndevorUpdateApi;

    /**
     * The Retrofit service is created once per proxy, so one instance reuses it for all three
     * checks.
     */
    public NdevorUpdateApiProxy() {
        mContext = App.getInstance();
        ndevorUpdateApi = Retrofits.create(NdevorUpdateApi.class);
    }

    public Observable<UpdateBean> checkUpdate() {
        String url = ApiUrl.checkUpdate();
        Map<String, String> maps = new HashMap<>();
        maps.put("packageName", mContext.getPackageName());
        // The version code is concatenated with an empty string because every query value in the
        // map must be a String.
        maps.put("avCode", ApkUtils.getAppVersionCode(mContext) + "");
        maps.put("avNum", ApkUtils.getAppVersionName(mContext));
        maps.put("imei", DeviceUtils.getIMEI1());
        maps.put("sn", DeviceUtils.getSN());
        maps.put("device_model", Build.MODEL);

        // An unsuccessful reply still yields a bean carrying the server message with hasUpdate
        // false, so a subscriber can show why no update was offered.
        return ndevorUpdateApi.check(url, maps)
                .map(responseVO -> {
                    UpdateBean updateBean = new UpdateBean();
                    updateBean.setCheckMessage(responseVO.getMessage());
                    if (!responseVO.isSuccess()) {
                        updateBean.setHasUpdate(false);
                    } else {
                        ResultJsonVO resultJsonVO = responseVO.getResultJson();
                        updateBean.setHasUpdate(true);
                        // Only the exact string "1" marks a forced update; null or any other value
                        // makes it optional.
                        updateBean.setForceUpdate("1".equals(resultJsonVO.getForce()));
                        updateBean.setVersionCode(resultJsonVO.getVersion_code());
                        updateBean.setVersionName(resultJsonVO.getVersion_num());
                        updateBean.setVersionMessage(resultJsonVO.getVersionRemark());
                        String updateUrl = resultJsonVO.getFile_path();
                        // A file_path starting with "http" is used as a full URL; anything else is
                        // treated as relative and prefixed with Constants.getBaseUrl(), e.g.
                        // "/apk/a.apk" becomes the base URL followed by "/apk/a.apk".
                        if (updateUrl.startsWith("http")) {
                            updateBean.setFileUrl(updateUrl);
                        } else {
                            updateBean.setFileUrl(Constants.getBaseUrl() + updateUrl);
                        }
                    }
                    return updateBean;
                })
                .doOnNext(updateBean -> {
                    // Beans without an update pass through untouched.
                    if (!updateBean.isHasUpdate()) {
                        return;
                    }
                    // Forced updates with a non-empty file URL are downloaded right away; optional
                    // ones are only emitted, leaving the choice to the subscriber.
                    if (updateBean.isForceUpdate() && !StringUtils.isEmpty(updateBean.getFileUrl())) {
                        NdevorUpdater.getInstance().downLoad(updateBean);
                    }
                });
    }

    public Observable<OSUpdateResponseVO> checkOSUpdate() {
        String url = ApiUrl.checkOSUpdate();
        Map<String, String> maps = new HashMap<>();
        String sn = DeviceUtils.getSN();
        String version = DeviceUtils.getSysVersion();
        maps.put("sn", DeviceUtils.getSN());
        maps.put("version", version);
        LogUtils.log("查询系统OS信息，sn = " + sn + ",version = " + version);
        return ndevorUpdateApi.checkOS(url, maps)
                .map(res -> {
                    //给出回调信息
                    LogUtils.log("查询OS升级信息 = " + res.toString());
                    LogUtils.log("res.getStatus() = " + res.getStatus());
                    //此字段为1时，才进行OS升级
                    if ("1".equals(res.getStatus())) {
                        final String updateUrl = res.getHttpURL();
                        LogUtils.log("updateUrl = " + updateUrl);
                        // The reply is saved in Constants first; downLoad takes no arguments, so
                        // it receives no update details from this call.
                        Constants.setOSUpdateResponseVO(res);
                        // An empty download URL still leaves the reply stored, but no download is
                        // started.
                        if (!StringUtils.isEmpty(updateUrl)) {
                            OSUpdater.getInstance().downLoad();
                        }
                    }
                    return res;
                });
    }

    /**
     * 主动同服务器返回版本
     */
    public Observable<OSUpdateResponseVO> checkOSUpdate2() {
        String url = ApiUrl.checkOSUpdate();
        Map<String, String> maps = new HashMap<>();
        String sn = DeviceUtils.getSN();
        String version = DeviceUtils.getSysVersion();
        maps.put("sn", DeviceUtils.getSN());
        maps.put("version", version);
        LogUtils.log("正在查询服务器系统版本，sn = " + sn + ",version = " + version);
        // Same request as checkOSUpdate, but the reply is only logged and passed on: nothing is
        // stored and no download starts.
        return ndevorUpdateApi.checkOS(url, maps)
                .map(res -> {
                    //给出回调信息
                    LogUtils.log("查询服务器系统版本返回 = " + res.toString());
                    return res;
                });
    }
}
