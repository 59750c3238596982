/*
 * Lists pushed documents, loading them from the local database and keeping rows current from two
 * sources. loadData reads all entities off the main thread, sorts them newest first, and replaces
 * the adapter data. PushDocEvent posts insert new entries at the top, and the DocLoaderGroup
 * listener redraws the row whose uid matches a loader's id. Both sources are ignored until the
 * first load finishes. Registration with EventBus and with the loader group happens in
 * onCreateViewImpl and is undone in onDestroyView.
 */
package com.ixnevik.master.entry.ui.push.doc;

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
import com.ixnevik.master.sdk.data.busevent.PushDocEvent;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;
import com.ixnevik.master.sdk.loader.doc.AndroidDocLoaderListener;
import com.ixnevik.master.sdk.loader.doc.DocLoader;
import com.ixnevik.master.sdk.loader.doc.DocLoaderGroup;
import com.ixnevik.master.sdk.loader.doc.DocLoaderListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文档推送列表
 */

public class PushDocFragment extends BaseFragment {
    /**
     * These fields are filled by PushDocFragment_ViewBinding before onCreateViewImpl uses them.
     */
    @BindView(R.id.recyclerview)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mRefreshLayout;
    //-------- 加载 View ------------
    //总布局
    @BindView(R.id.loading_layout)
    View mLoadTipView;
    @BindView(R.id.loading_pro_view)
    View mLoadingView;
    @BindView(R.id.loading_failed_view)
    View mLoadFailedView;

    /**
     * Created in onCreateViewImpl; getPosition and the callbacks dereference it, so they depend on
     * the view having been created.
     */
    private PushDocAdapter mAdapter;


    //第一次加载是否完成，未完成时忽略推送事件和加载回调
    boolean firstLoadFinish=false;

    /**
     * The arguments bundle is empty and is attached only so that setArguments has been called.
     */
    public static PushDocFragment newInstance() {
        Bundle args = new Bundle();
        PushDocFragment fragment = new PushDocFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.push_doc_frag;
    }

    @Override
    public void onCreateViewImpl(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAdapter = new PushDocAdapter(mRecyclerView);
        // Pull-to-refresh reloads the whole list from the database, not just the new entries.
        mRefreshLayout.setOnRefreshListener(this::loadData);
        //注册事件订阅
        EventBus.getDefault().register(this);
        // The group's listener is this fragment's mListener until onDestroyView replaces it with
        // null.
        DocLoaderGroup.getDefault().setDocLoaderListener(getLoaderListener());
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        // Clearing the listener stops loader callbacks from reaching the adapter and views after
        // the view is destroyed.
        DocLoaderGroup.getDefault().setDocLoaderListener(null);
        super.onDestroyView();
    }


    @Override
    protected void lazyLoad() {
        // The first database load starts only when BaseFragment calls lazyLoad.
        loadData();
    }
    void loadData() {
        // The loading layout stays visible until onFinal hides it.
        mLoadTipView.setVisibility(View.VISIBLE);
        // The emitted empty string only starts the chain and is ignored; map does the database
        // read on the scheduler that IOTransformer sets, and observeOn brings the result back to
        // the main thread.
        Observable.just("")
                .compose(new IOTransformer<>())
                .map(s -> {
                    List<PushDocEntity> list = DbManager.getDaoSession().getPushDocEntityDao().loadAll();
                    Collections.sort(list, (o1, o2) -> {
                        // The comparator reads o2 before o1, giving descending createTime; for
                        // times 100 and 200 it returns 1, so the 200 entry comes first.
                        long time1 = o2.getCreateTime();
                        long time2 = o1.getCreateTime();
                        if (time1 < time2) return -1;
                        else if (time1 == time2) return 0;
                        else return 1;
                    });
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PushDocEntity>>(getHostView()) {
                    @Override
                    public void onNext(List<PushDocEntity> list) {
                        // The whole list is replaced, so refreshes never append duplicates of rows
                        // already shown.
                        mAdapter.replaceData(list);
                    }

                    @Override
                    public void onFinal() {
                        // Setting the flag here lets push events and loader callbacks start
                        // updating rows.
                        firstLoadFinish=true;
                        //停止刷新动画
                        mRefreshLayout.setRefreshing(false);
                        //隐藏 加载布局
                        mLoadTipView.setVisibility(View.GONE);
                    }
        });

    }
    /** 接受推送文档消息 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPassPushDocEventEvent( PushDocEvent event) {
        // Events that arrive before the first load finishes are dropped rather than inserted into
        // an empty or stale list.
        if(!firstLoadFinish){
            return;
        }
        PushDocEntity entity=event.object;
        // Inserting at the top keeps the newest-first order used by loadData.
        mAdapter.insertToFirst(entity);
    }

    /**
     * All three callbacks do the same thing: find the row by loader id and rebind it, so
     * onBindData reads the loader's new status.
     */
    private DocLoaderListener mListener = new AndroidDocLoaderListener() {
        @Override
        public void onResultOnUI(boolean isSuccess, DocLoader loader) {
            if(!firstLoadFinish){
                return;
            }
            // -1 means this loader's document is not in the list, so there is nothing to refresh.
            int position = getPosition(loader);
            if (position != -1) {
                mAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onReadingOnUI(DocLoader loader) {
            if(!firstLoadFinish){
                return;
            }
            int position = getPosition(loader);
            if (position != -1) {
                mAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onCancelOnUI(DocLoader loader) {
            if(!firstLoadFinish){
                return;
            }
            int position = getPosition(loader);
            if (position != -1) {
                mAdapter.notifyItemChanged(position);
            }
        }
    };

    private DocLoaderListener getLoaderListener() {
        return mListener;
    }

    //获取Loader对应的列表位置，找不到时返回-1
    int getPosition(DocLoader loader) {
        // A linear scan compares each uid with the loader id; if uids repeat, the first matching
        // index wins.
        for (int i = 0; i < mAdapter.getDataList().size(); i++) {
            String jobId = mAdapter.getDataList().get(i).getUid();
            if (loader.getId().equals(jobId)) {
                return i;
            }
        }
        return -1;
    }


}
