/*
 * Lists app tasks read from the local database and keeps their progress current. lazyLoad starts
 * loadData, which queries app entities whose task type is 1. The query result replaces the
 * adapter's rows on the main thread. While a load is running, loadFinish is false and bus events
 * are ignored. After that, an AppEntityEvent copies new progress fields into the matching row in
 * place. A PolicyEntityEvent reloads the whole list. The fragment registers on the event bus when
 * its view is created and unregisters in onDestroyView.
 */
package com.ixnevik.master.entry.ui.policy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.frame.view.list.SimpleRecyclerAdapter;
import com.ixnevik.frame.view.list.ViewHolder;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.rx.IOTransformer;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.fragment.BaseFragment;
import com.ixnevik.master.sdk.data.busevent.AppEntityEvent;
import com.ixnevik.master.sdk.data.busevent.PolicyEntityEvent;
import com.ixnevik.master.sdk.data.dao.AppEntityDao;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.policy.AppEntity;
import com.ixnevik.master.sdk.policy.AppInfoDetail;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPolicyAppFragment extends BaseFragment {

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

    SimpleRecyclerAdapter<AppEntity> mAdapter;
    /**
     * This flag gates both event handlers. It is cleared when a load starts and set again in
     * onFinal.
     */
    boolean loadFinish = false;
    /**
     * This list is handed to the adapter at construction. findAppEntity searches the same list by
     * uid.
     */
    List<AppEntity> mDataList = new ArrayList<>();

    public static MyPolicyAppFragment newInstance() {
        Bundle args = new Bundle();
        MyPolicyAppFragment fragment = new MyPolicyAppFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.policy_apk_frag;
    }

    @Override
    public void onCreateViewImpl(View rootView, LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
        initList();
        // Pull-to-refresh is turned off, yet a listener is attached, so a refresh calls loadData
        // only if the layout is enabled elsewhere.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setOnRefreshListener(this::loadData);
        // This registration is matched by the unregister in onDestroyView, so each created view
        // registers exactly once.
        EventBus.getDefault().register(this);
    }

    void initList() {
        mAdapter = new SimpleRecyclerAdapter<AppEntity>(mRecyclerView, mDataList, null) {

            @Override
            public int getItemLayout() {
                return R.layout.push_apk_item;
            }

            @Override
            public void onBindData(ViewHolder holder, AppEntity item, int position) {
                // The stored JSON detail is parsed again every time a row is bound.
                AppInfoDetail appInfo = JsonUtils.fromJson(item.getAppInfoDetail(), AppInfoDetail.class);
                TextView name = (TextView)holder.getView(R.id.name);
                TextView time = (TextView)holder.getView(R.id.time);
                TextView version = (TextView)holder.getView(R.id.version);
                ProgressBar progressBar = (ProgressBar) holder.getView(R.id.probar);
                TextView pinfo = (TextView)holder.getView(R.id.proinfo);
                ImageView tag = (ImageView)holder.getView(R.id.tag);
                Button pbtn = (Button)holder.getView(R.id.btn_install);

                name.setText(appInfo.getFileName());
                // The version text is the code, then a dot, then the name; for example, code 3
                // with name "1.2" shows "3.1.2".
                version.setText(appInfo.getVersionCode() + "." + appInfo.getVersionName());
                // Shows the raw step and its info; for example, step 2 with info "ok" shows
                // "status=2,ok".
                pinfo.setText(""+"status="+item.getActionStep()+","+item.getActionStepInfo());
            }
        };
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    void loadData() {
        // Clearing the flag first makes events that arrive during the query return early instead
        // of touching rows being replaced.
        loadFinish = false;
        mLoadTipView.setVisibility(View.VISIBLE);
        // The empty string only triggers the chain. The map step runs the database query, and the
        // result is delivered on the main thread before the adapter is touched.
        Observable.just("")
                  .compose(new IOTransformer<>())
                  .map((it) -> {
                      // Only rows with task type 1 are listed.
                      return DbManager.getDaoSession().getAppEntityDao().queryBuilder()
                                  .where(AppEntityDao.Properties.TaskType.eq(1))
                                  .list();
                  })
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new BaseObserver<List<AppEntity>>(getHostView()) {
                      @Override
                      public void onNext(List<AppEntity> entities) {
                          mAdapter.replaceData(entities);
                      }

                      @Override
                      public void onFinal() {
                          loadFinish = true;
                          mRefreshLayout.setRefreshing(false);
                          mLoadTipView.setVisibility(View.GONE);
                      }
                  });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostAppEntity(AppEntityEvent entityEvent) {
        if (!loadFinish) return;
        // If no row has this uid, the event is dropped without any reload.
        AppEntity entity = findAppEntity(entityEvent.object.getUid());
        if (entity != null) {
            updateValue(entity, entityEvent.object);
            // Rows are edited in place, so the full list is redrawn instead of a single inserted
            // or removed item.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostPolicyGroupEntity(PolicyEntityEvent entity) {
        if (!loadFinish) return;
        // Any policy change leads to a full requery instead of a partial update.
        loadData();
    }

    /**
     * Does a linear scan and returns the first row whose uid equals the given one, or null when
     * none match.
     */
    AppEntity findAppEntity(String uid) {
        for (AppEntity deviceApp: mDataList) {
            if (deviceApp.getUid().equals(uid)) {
                return deviceApp;
            }
        }
        return null;
    }

    /**
     * Copies only the five action fields, namely result, result code, step, step info and times.
     * Every other field of the existing row keeps its loaded value.
     */
    void updateValue(AppEntity appEntity, AppEntity newEntity) {
        appEntity.setActionResult(newEntity.getActionResult());
        appEntity.setActionResultCode(newEntity.getActionResultCode());
        appEntity.setActionStep(newEntity.getActionStep());
        appEntity.setActionStepInfo(newEntity.getActionStepInfo());
        appEntity.setActionTimes(newEntity.getActionTimes());
    }
}
