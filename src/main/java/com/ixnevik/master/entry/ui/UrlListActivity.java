package com.ixnevik.master.entry.ui;

import android.content.Intent;
import android.os.Bundle;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.frame.view.list.SimpleRecyclerAdapter;
import com.ixnevik.frame.view.list.ViewHolder;
import com.ixnevik.library.core.util.Res;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.data.dao.CacheEntityDao;
import com.ixnevik.master.sdk.data.entity.data.CacheEntity;

/**
 * 历史地址列表：列出extra "urlType"类型的历史地址，点击返回RESULT_OK和extra "url"。
 */
public class UrlListActivity extends BaseActivity {

    SimpleRecyclerAdapter<CacheEntity> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.urllist_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.title_url_history));
        SwipeMenuRecyclerView recyclerView = findViewById(R.id.recyclerview);
        mAdapter = new SimpleRecyclerAdapter<CacheEntity>(recyclerView,
                new SimpleRecyclerAdapter.Builder().setItemMenu(false)) {
            @Override
            public int getItemLayout() {
                return R.layout.urllist_item;
            }

            @Override
            public void onBindData(ViewHolder holder, CacheEntity entity, int pos) {
                holder.setText(R.id.name, entity.getValue());
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, pos) -> {
            Intent intent = new Intent();
            intent.putExtra("url", mAdapter.getData(pos).getValue());
            setResult(RESULT_OK, intent);
            finish();
        });
        String urlType = getIntent().getStringExtra("urlType");
        mAdapter.replaceData(mDaoSession.getCacheEntityDao().queryBuilder()
                .where(CacheEntityDao.Properties.Type.eq(urlType))
                .list());
    }
}
