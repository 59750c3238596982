/*
 * Shows stored policies whose type is not "main" in a list. onCreate creates the adapter first and
 * then starts the database load. The load clears the shown rows at once. It then queries on an IO
 * thread and hands the result to the adapter on the main thread.
 */
package com.ixnevik.master.entry.ui.policy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;

import butterknife.BindView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.frame.view.list.SimpleRecyclerAdapter;
import com.ixnevik.frame.view.list.ViewHolder;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.Res;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.data.dao.PolicyEntityDao;
import com.ixnevik.master.sdk.data.entity.policy.PolicyEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PolicyActivity extends BaseActivity {

    /**
     * The info text view is bound here, but no code in this class reads or sets it.
     */
    @BindView(R.id.policy_info)
    AppCompatTextView mPolicyInfoView;
    @BindView(R.id.recyclerview)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mRefreshLayout;

    SimpleRecyclerAdapter<PolicyEntity> mAdapter;
    /**
     * Cleared at the start of each load. It is not passed to the adapter, which is created with
     * only the recycler view.
     */
    List<PolicyEntity> mDataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.policy_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.my_policy));
        // initList must run before loadDataFromDb, because the load calls mAdapter right away and
        // would fail on a null adapter.
        initList();
        loadDataFromDb();
    }

    void initList() {
        mAdapter = new SimpleRecyclerAdapter<PolicyEntity>(mRecyclerView) {

            @Override
            public int getItemLayout() {
                return R.layout.policy_item;
            }

            @Override
            public void onBindData(ViewHolder holder, PolicyEntity item, int position) {
            }
        };
    }

    void loadDataFromDb() {
        mDataList.clear();
        // The screen is emptied before the query starts, so old rows are not shown while the new
        // result is pending.
        mAdapter.notifyDataSetChanged();
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map((it) -> {
                    // mDaoSession comes from the base activity. The filter keeps every policy
                    // except those of type "main".
                    List<PolicyEntity> temp = mDaoSession.getPolicyEntityDao().queryBuilder()
                        .where(PolicyEntityDao.Properties.Type.notEq("main"))
                        .list();
                    return temp;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PolicyEntity>>() {
                    @Override
                    public void onNext(List<PolicyEntity> entities) {
                        mAdapter.replaceData(entities);
                    }
                });
    }
}
