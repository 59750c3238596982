/*
 * Reacts to the device's group being deleted or changed, with each case running on the shared
 * executor. On deletion it notifies the user, clears the current group's local data, stops the
 * timer and the push service, closes the activities and ends the process. On a change it clears
 * the old group's data, stores the new group, restarts the timer, moves the push service to the
 * new group and applies the policy sent with the change.
 */
package com.ixnevik.master.sdk.task;

import android.content.Context;

import com.ixnevik.library.core.util.ActivityUtils;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.Res;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.R;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.config.Ndevor;
import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.data.bean.PushValue;
import com.ixnevik.master.sdk.push.PushUtils;
import com.ixnevik.master.sdk.task.profile.ProfileTask;
import com.ixnevik.master.sdk.task.timer.TimerTask;
import com.ixnevik.master.sdk.util.NotificationUtils;

/**
 * 分组处理
 * 1 分组删除处理
 * 2 分组变更处理
 */
public class GroupTask extends BaseTask {
    private GroupTask() {
        super();
    }

    public static GroupTask getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 分组被删除处理
     */
    public void removeGroup(Context context) {
        // The group is read from Constants for the deletion, and System.exit(0) comes last because
        // nothing after it would run.
        mExecutor.execute(() -> {
            NotificationUtils.notification(context, Res.getString(R.string.group_deleted), null);

            // 删除本地分组数据
            Ndevor.deleteGroupData(Constants.getGroup());

            // 停止定时拉取定时器
            TimerTask.stop();
            // 停止推送服务
            PushUtils.stop(context);

            // 结束前台Activity
            ActivityUtils.finishAll();

            // 结束程序
            System.exit(0);
        });
    }

    /**
     * 分组变更处理
     *
     * @param groupChange 分组变更信息
     */
    public void changeGroup(Context context, PushValue.GroupChange groupChange) {
        // The old data must be deleted before setGroup overwrites the stored group, because
        // deleteGroupData is given whatever Constants.getGroup() returns at that moment.
        mExecutor.execute(() -> {
            NotificationUtils.notification(App.getInstance(), Res.getString(R.string.group_changed), null);

            // 删除本地分组数据
            Ndevor.deleteGroupData(Constants.getGroup());
            // 保存新的分组
            Constants.setGroup(groupChange.getNew_tg_num());

            // 启动新的定时拉取定时器
            TimerTask.start();
            // 修改推送的分组
            PushUtils.changeGroup(context);

            // 需要把推送信息转换为实际的信息
            PolicyBean newPolicyBean = JsonUtils.fromJson(groupChange.getValue(), PolicyBean.class);
            // If the value doesn't parse into a PolicyBean, no policy is applied, but the
            // activities are still closed.
            if (newPolicyBean != null) {
                // 执行新分组的策略
                ProfileTask.getInstance().profileAction(newPolicyBean, true, true);
            }

            // 结束前台activity
            ActivityUtils.finishAll();
        });
    }

    private static class Holder {
        private static final GroupTask INSTANCE = new GroupTask();
    }
}
