package com.ixnevik.master.sdk.task;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.data.busevent.PushMsgEvent;
import com.ixnevik.master.sdk.data.dao.PushMessageEntityDao;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.data.entity.push.PushMessageEntity;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.push.PushExtraBean;
import com.ixnevik.master.sdk.task.timer.heart.MsgDTO;
import com.ixnevik.master.sdk.util.DeviceUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送消息：保存到 push_message 表并通知消息页，已读状态上报服务器
 */
public class MessageTask extends BaseTask {
    private static class Holder {
        private static final MessageTask INSTANCE = new MessageTask();
    }

    private MessageTask() {
    }

    public static MessageTask getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 保存一条推送消息，value 为消息正文
     */
    public void addMessage(String title, String content, PushExtraBean extraBean) {
        mExecutor.execute(() -> {
            PushMessageEntity entity = new PushMessageEntity();
            entity.setTitle(title);
            entity.setContent(content);
            entity.setType(extraBean.getType());
            entity.setValue(extraBean.getValue());
            entity.setTaskId(extraBean.getTaskId());
            DbManager.getDaoSession().getPushMessageEntityDao().insert(entity);
            LogUtils.log("保存推送消息 = " + title);
            EventBus.getDefault().post(new PushMsgEvent(entity));
        });
    }

    /**
     * 上传所有已读但未上报的消息
     */
    public void uploadMessageReadStatus() {
        List<PushMessageEntity> list = DbManager.getDaoSession().getPushMessageEntityDao().queryBuilder()
                .where(PushMessageEntityDao.Properties.ReadStatus.eq(true),
                        PushMessageEntityDao.Properties.ReadStatusUpload.eq(false))
                .list();
        for (PushMessageEntity entity : list) {
            uploadStatus(entity);
        }
    }

    /**
     * 上报消息已读状态，成功后标记为已上报
     */
    public void uploadStatus(PushMessageEntity entity) {
        mExecutor.execute(() -> {
            MsgDTO dto = new MsgDTO();
            dto.setImei(DeviceUtils.getSN());
            dto.setTaskId(entity.getTaskId());
            masterApi.uploadMessageStatus(dto).subscribe(new BaseObserver<BaseResponse>() {
                @Override
                public void onNext(BaseResponse response) {
                    if (response.isSuccess()) {
                        entity.setReadStatusUpload(true);
                        DbManager.getDaoSession().getPushMessageEntityDao().insertOrReplace(entity);
                    } else {
                        LogUtils.log("消息已读状态上报失败:" + response.getMessage());
                    }
                }

                @Override
                public void onException(AppException e) {
                    super.onException(e);
                    LogUtils.error("消息已读状态上报失败:", e);
                    ReportApiProxy.reportError(1);
                }
            });
        });
    }
}
