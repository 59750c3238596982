package com.ixnevik.master.entry.ui.push.apk;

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
import com.ixnevik.master.sdk.data.busevent.PushApkEvent;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;
import com.ixnevik.master.sdk.loader.apk.AndroidApkLoaderListener;
import com.ixnevik.master.sdk.loader.apk.ApkLoader;
import com.ixnevik.master.sdk.loader.apk.ApkLoaderGroup;
import com.ixnevik.master.sdk.loader.apk.ApkLoaderListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows stored pushed APKs newest first, adds new pushes from the event bus and redraws rows as
 * loaders report.
 */
public class PushApkFragment extends BaseFragment {
    @BindView(R.id.recyclerview) SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.loading_layout) View mLoadTipView;
    @BindView(R.id.loading_pro_view) View mLoadingView;
    @BindView(R.id.loading_failed_view) View mLoadFailedView;

    private PushApkAdapter mAdapter;

    boolean firstLoadFinish = false;

    public static PushApkFragment newInstance() {
        Bundle bundle = new Bundle();
        PushApkFragment fragment = new PushApkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.push_apk_frag;
    }

    @Override
    public void onCreateViewImpl(View root, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAdapter = new PushApkAdapter(mRecyclerView);
        mRefreshLayout.setOnRefreshListener(this::loadData);

        // Paired with unregister in onDestroyView, so events stop once the view is gone.
        EventBus.getDefault().register(this);

        ApkLoaderGroup manager = ApkLoaderGroup.getDefault();
        // The group's listener is set back to null in onDestroyView.
        manager.setApkLoaderListener(getLoaderListener());
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        ApkLoaderGroup manager = ApkLoaderGroup.getDefault();
        manager.setApkLoaderListener(null);
        super.onDestroyView();
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    void loadData() {
        mLoadTipView.setVisibility(View.VISIBLE);
        // The emitted string only starts the chain. apply ignores it and loads every entity from
        // the database.
        Observable.just("")
                .compose(new IOTransformer<>())
                .map(new Function<String, List<PushApkEntity>>() {
                    @Override
                    public List<PushApkEntity> apply(String s) {
                        List<PushApkEntity> entityList = DbManager.getDaoSession().getPushApkEntityDao().loadAll();
                        // newest first
                        Collections.sort(entityList, (l, r) -> {
                            long lcreateTime = l.getCreateTime();
                            long rcreateTime = r.getCreateTime();
                            // Compares rather than subtracts, so large times cannot overflow. e.g.
                            // time 200 sorts before 100.
                            return rcreateTime < lcreateTime ? -1 : (lcreateTime == rcreateTime ? 0 : 1);
                        });
                        return entityList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PushApkEntity>>(getHostView()) {
                    @Override
                    public void onNext(List<PushApkEntity> pushApkEntities) {
                        mAdapter.replaceData(pushApkEntities);
                    }

                    @Override
                    public void onFinal() {
                        // Set in onFinal, so events and loader callbacks are acted on only after
                        // the first load ends.
                        firstLoadFinish = true;
                        mRefreshLayout.setRefreshing(false);
                        mLoadTipView.setVisibility(View.GONE);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPassPushApkEvent(PushApkEvent event) {
        // An entity inserted earlier would be overwritten when onNext replaces the data.
        if (!firstLoadFinish) return;
        PushApkEntity entity = event.object;
        mAdapter.insertToFirst(entity);
    }

    private ApkLoaderListener getLoaderListener() {
        return mListener;
    }

    private ApkLoaderListener mListener = new AndroidApkLoaderListener() {
        @Override
        public void onReadingOnUI(ApkLoader loader) {
            // All three callbacks redraw only the matching row, and only once data is loaded.
            if (!firstLoadFinish) return;
            int position = getPosition(loader);
            if (position != -1) {
                mAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onResultOnUI(boolean success, ApkLoader loader) {
            if (!firstLoadFinish) return;
            int position = getPosition(loader);
            if (position != -1) {
                mAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onCancelOnUI(ApkLoader loader) {
            if (!firstLoadFinish) return;
            int position = getPosition(loader);
            if (position != -1) {
                mAdapter.notifyItemChanged(position);
            }
        }
    };

    /**
     * Matches loader id to entity uid by linear scan. Returns -1 when no row holds that loader.
     */
    int getPosition(ApkLoader loader) {
        for (int i = 0; i < mAdapter.getDataList().size(); i++) {
            if (loader.getId().equals(mAdapter.getDataList().get(i).getUid())) {
                return i;
            }
        }
        return -1;
    }
}
