package com.ixnevik.master.sdk.update;

import java.io.File;

public interface Updater {

    /**
     * 更新检查监听
     */
    public interface CheckListener {

        /**
         * 检测结果
         *
         * @param resultCode 结果码
         * @param type       反馈类型
         * @param message    检测结果信息
         */
        void onResult(boolean isNew, int resultCode, String type, String message);

        /**
         * 检测过程发生异常
         */
        void onCheckFailed(String error);

    }

    /**
     * 更新下载监听
     */
    public interface DownListener {

        /**
         * 下载中
         *
         * @param current 当前进度
         * @param total   总进度
         * @param speed   下载速度
         */
        void onUpdate(long current, long total, double speed);

        /**
         * 下载结束
         */
        void onFinish(boolean isSuccess, File destFile, String error);

        /**
         * 下载取消
         */
        void onCancel();

    }
}
