/*
 * Lists the stored push messages, newest first, and opens one in MessageActivity when tapped.
 * loadData queries the greenDAO session for rows whose DelStatus is not true, sorts them by
 * creation time descending, and replaces the adapter's data on the main thread. Both
 * pull-to-refresh and lazyLoad call it. While its view exists, the fragment is registered on
 * EventBus. After the first load it puts each incoming PushMsgEvent message at the top of the
 * list.
 */
package com.ixnevik.master.entry.ui.push.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.rx.IOTransformer;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.fragment.BaseFragment;
import com.ixnevik.master.sdk.data.busevent.PushMsgEvent;
import com.ixnevik.master.sdk.data.dao.PushMessageEntityDao;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.push.PushMessageEntity;
import com.ixnevik.master.sdk.task.MessageTask;
import com.ixnevik.master.sdk.util.NotificationUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushMessageFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.loading_layout)
    View mLoadTipView;
    @BindView(R.id.loading_pro_view)
    View mLoadingView;
    @BindView(R.id.loading_failed_view)
    View mLoadFailedView;

    @BindView(R.id.remove_msg_tv)
    View mRemoveMsgView;//删除通知栏消息

    /**
     * Created in onCreateViewImpl, after mRecyclerView has been bound.
     */
    private PushMessageAdapter mAdapter ;

    /**
     * The argument bundle is empty, because the fragment takes no parameters.
     */
    public static PushMessageFragment newInstance() {
        Bundle args = new Bundle();
        PushMessageFragment fragment = new PushMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.push_msg_frag;
    }

    @Override
    public void onCreateViewImpl(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mAdapter = new PushMessageAdapter(mRecyclerView);
        // A tap marks the entity read and saves it with insertOrReplace. If it is
        // delete-after-read, it is also flagged deleted, dropped from the visible list and saved
        // again, so the DelStatus filter in loadData leaves it out from then on. Either way, the
        // entity is still opened in MessageActivity.
        mAdapter.setOnItemClickListener(( adapter,  childView, pos )->{
            PushMessageEntity entity = (PushMessageEntity) adapter.getData(pos);
            entity.setReadStatus(true);
            mAdapter.notifyDataSetChanged();
            DbManager.getDaoSession().getPushMessageEntityDao().insertOrReplace(entity);

            if(entity.getDelAfterRead()){
                entity.setDelStatus(true);
                mAdapter.getDataList().remove(entity);
                mAdapter.notifyDataSetChanged();
                DbManager.getDaoSession().getPushMessageEntityDao().insertOrReplace(entity);
            }
            //已读状态上传
            if(!entity.getReadStatusUpload()){
                mAdapter.notifyDataSetChanged();
                DbManager.getDaoSession().getPushMessageEntityDao().insertOrReplace(entity);
                // Only when the read status has not been uploaded yet is the entity saved once
                // more and handed to MessageTask for upload. The upload flag is not changed here.
                MessageTask.getInstance().uploadStatus(entity);
            }

            Intent intent = new Intent(getContext(), MessageActivity.class);
            // The key must match the one MessageActivity reads. The entity travels as a
            // Serializable extra.
            intent.putExtra("PushMessageEntity", entity);
            startActivity(intent);
        });


        mRefreshLayout.setOnRefreshListener(()-> loadData());
        // Each created view registers once, and onDestroyView unregisters, so the two stay paired.
        EventBus.getDefault().register(this);
        mRemoveMsgView.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                NotificationUtils.removeNotification();
            }
        });

    }

    @Override
    protected void lazyLoad() {
        loadData();
    }


    /**
     * Set in onFinal and never reset. It gates onPassPushDocEventEvent.
     */
    boolean firstLoadFinish = false;

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    /**
     * 加载推送消息，按创建时间倒序
     */
    void loadData(){

        // The loading overlay stays visible until onFinal hides it.
        mLoadTipView.setVisibility(View.VISIBLE);

        // The emitted empty string only starts the chain and is ignored by map. observeOn moves
        // onNext and onFinal to the main thread, so the adapter and views are touched there.
        Observable.just("")
                .compose( new IOTransformer<>() )
                .map((value)->{
                    List<PushMessageEntity> entityList = DbManager.getDaoSession().getPushMessageEntityDao()
                            .queryBuilder()
                            .where(PushMessageEntityDao.Properties.DelStatus.notEq(true))
                            .list();

                    Collections.sort(entityList, (entity1, entity2)->{
                        long times1 = entity1.getCreateTime();
                        long times2 = entity2.getCreateTime();
                        // Swapping the arguments reverses the order: creation times 100 and 200
                        // give 200 first.
                        return Long.compare(times2, times1);
                    });
                    return entityList;
                })
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new BaseObserver<List<PushMessageEntity>>(getHostView()) {
                    @Override
                    public void onNext(List<PushMessageEntity> list) {
                        mAdapter.replaceData(list);
                    }

                    @Override
                    public void onFinal() {
                        // Once this is true, later pushed events are shown. The spinner and
                        // overlay are also cleared here.
                        firstLoadFinish = true;
                        mRefreshLayout.setRefreshing(false);
                        mLoadTipView.setVisibility(View.GONE);
                    }
                });
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPassPushDocEventEvent(PushMsgEvent event){
        // Events that arrive before the first query completes are dropped.
        if(!firstLoadFinish){
            return;
        }

        PushMessageEntity entity =  event.object;
        // Putting the message at the front keeps the newest-first order that loadData's sort sets
        // up.
        mAdapter.insertToFirst(entity);

    }

}
