/*
 * A singleton that plays an advertisement video. It downloads the video synchronously into the ad
 * folder, named by the URL's MD5 plus ".mp4", then launches VideoActivity with the file path,
 * unless Constants reports an ad already open. Push-driven requests run on the inherited mExecutor
 * and cached requests on a new thread. Both hold the AdTask class lock, so only one
 * load-and-launch runs at a time.
 */
package com.ixnevik.master.sdk.task;

import android.content.Intent;

import com.ixnevik.library.core.util.CollectionUtils;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.Md5Util;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.PushValue;
import com.ixnevik.master.sdk.egdown.ForemanUtils;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.push.PushExtraBean;

import java.io.File;
import java.util.List;

public class AdTask extends BaseTask {
    /**
     * Holder idiom: JVM class initialization creates INSTANCE once, on the first getInstance call.
     */
    private static class Holder {
        private static final AdTask INSTANCE = new AdTask();
    }

    private AdTask() {
    }

    public static AdTask getInstance() {
        return AdTask.Holder.INSTANCE;
    }

    public void setAdVideo(final PushExtraBean extraBean) {
        mExecutor.execute(()->{
            synchronized (AdTask.class) {
                playAd(extraBean);
            }
        });
    }
    public void setAdVideoFromCache() {
        new Thread(()->{
            synchronized (AdTask.class) {
                // The URL comes from the Constants ad cache, and an empty value means there is
                // nothing to play.
                String adUrl = Constants.getAdCache();
                if (StringUtils.isEmpty(adUrl)) {
                    LogUtils.log("没有广告策略缓存");
                    return;
                }
                LogUtils.log("开始加载广告缓存");
                playAdFromUrl(adUrl);
            }
        }).start();
    }

    void playAdFromUrl(String url) {
        // Checked before downloading, so an ad already playing costs no download here. playAd
        // checks only after its download.
        if (Constants.getAdOpen()) {
            LogUtils.log("已经在播放");
            return;
        }

        File file = loadAdFileFromUrl(url);
        if (file == null) {
            LogUtils.log("加载广告失败");
            return;
        }

        Intent intent = new Intent();
        // The target activity is named by a string, and FLAG_ACTIVITY_NEW_TASK is required when
        // starting an activity from the application context.
        intent.setClassName(App.getInstance().getPackageName(), "com.ixnevik.master.entry.ui.VideoActivity");
        intent.putExtra("videoPath", file.getAbsolutePath());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    void playAd(PushExtraBean extraBean) {
        File file = loadAdFile(extraBean);
        if (file == null) {
            LogUtils.log("加载广告失败");
            return;
        }

        if (Constants.getAdOpen()) {
            LogUtils.log("已经在播放");
            return;
        }

        Intent intent = new Intent();
        intent.setClassName(App.getInstance().getPackageName(), "com.ixnevik.master.entry.ui.VideoActivity");
        intent.putExtra("videoPath", file.getAbsolutePath());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    File loadAdFileFromUrl(String url) {
        // The same URL always maps to the same file name, the ad folder plus md5(url) plus ".mp4".
        return ForemanUtils.downLoadFileSync(url, Constants.getAdVideoFolder() + Md5Util.md5(url) + ".mp4");
    }
    File loadAdFile(PushExtraBean extraBean) {
        // Only the first parsed entry is used. A null or empty list returns null, which playAd
        // logs as a load failure.
        List<PushValue.AdValue> adValues = JsonUtils.fromJsonToList(extraBean.getValue(), PushValue.AdValue.class);
        if (CollectionUtils.isEmpty(adValues)) {
            LogUtils.log("广告推送数据有误");
            return null;
        }

        PushValue.AdValue adValue = adValues.get(0);
        String url = adValue.getS3Url();
        adValue.getPic_name();
        return ForemanUtils.downLoadFileSync(url, Constants.getAdVideoFolder() + Md5Util.md5(url) + ".mp4");
    }
}
