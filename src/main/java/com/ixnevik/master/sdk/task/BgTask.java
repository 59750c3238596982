/*
 * Downloads a picture named in a push message and applies it as the boot animation or the
 * wallpaper. Both public methods run on the shared executor and call loadPicFile, which parses the
 * push value and downloads the file synchronously. They pass the file's absolute path to PicTask
 * only when a file comes back.
 */
package com.ixnevik.master.sdk.task;

import com.ixnevik.library.core.util.CollectionUtils;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.config.ApiUrl;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.ServerFileBean;
import com.ixnevik.master.sdk.data.biz.ServerFiles;
import com.ixnevik.master.sdk.data.entity.BootAnimationEntity;
import com.ixnevik.master.sdk.egdown.ForemanUtils;
import com.ixnevik.master.sdk.loader.pic.PicTask;
import com.ixnevik.master.sdk.push.PushExtraBean;

import java.io.File;
import java.util.List;

/**
 * 开机动画与壁纸处理
 * 1 图片文件的下载
 * 2 开机动画的设置
 * 3 壁纸的设置
 */
public class BgTask extends BaseTask {

    private BgTask() {
        super();
    }

    public static BgTask getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 设置开机动画
     *
     * @param pushBean 推送传递信息
     */
    public void loadBootAnimation(PushExtraBean pushBean) {
        // Runs on a pool thread because the download blocks until it finishes.
        mExecutor.execute(() -> {
            File file = loadPicFile(pushBean);
            if (file != null) {
                PicTask.setBootAnimation(App.getInstance(), file.getAbsolutePath());
            }
        });
    }

    /**
     * 设置壁纸
     *
     * @param pushBean 推送信息
     */
    public void loadBackground(PushExtraBean pushBean) {
        mExecutor.execute(() -> {
            File file = loadPicFile(pushBean);
            if (file != null) {
                PicTask.setWallpaper(App.getInstance(), file.getAbsolutePath());
            }
        });
    }

    /**
     * 下载图片文件
     *
     * @param pushBean 推送 传递信息
     * @return 文件目录
     */
    private File loadPicFile(PushExtraBean pushBean) {
        // 传递的内容
        List<ServerFileBean> fb = JsonUtils.fromJsonToList(pushBean.getValue(), ServerFileBean.class);
        // A push value that parses to no entries ends the task with null, so neither setter runs.
        if (CollectionUtils.isEmpty(fb)) {
            return null;
        }

        // 转换为本地文件
        BootAnimationEntity bootAnimationEntity = ServerFiles.toBootAnimationEntity(fb.get(0));

        // Only the first entry is used. Its batch number and task id are copied from the push
        // before the entity is passed to Constants.getBootAnimationFilePath to build the local
        // path.
        bootAnimationEntity.setBatchNumber(pushBean.getBatchNumber());
        bootAnimationEntity.setTaskId(pushBean.getTaskId());

        // 同步下载文件
        return ForemanUtils.downLoadFileSync(
                ApiUrl.fileUrl(bootAnimationEntity.getRelativeUrl()),
                Constants.getBootAnimationFilePath(bootAnimationEntity));
    }

    private static class Holder {
        private static final BgTask INSTANCE = new BgTask();
    }
}
