/*
 * Shows the stored area entities in a list and returns the one the user taps to the calling
 * activity. onCreate builds the adapter in initList and then fills it in loadData. Tapping a row
 * puts the entity under the extra key "areaEntity", sets RESULT_OK and finishes. Scan results
 * arriving through the base class are ignored.
 */
package com.ixnevik.master.entry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.frame.view.list.SimpleRecyclerAdapter;
import com.ixnevik.frame.view.list.ViewHolder;
import com.ixnevik.library.core.util.Res;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseScanActivity;
import com.ixnevik.master.sdk.data.daoproduct.BizDao;
import com.ixnevik.master.sdk.data.entity.data.AreaEntity;
import com.ixnevik.master.sdk.module.AreaUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaListActivity extends BaseScanActivity  {
    /**
     * Backing list handed to the adapter at construction; loadData refreshes it through
     * replaceData rather than assigning this field.
     */
    List<AreaEntity> mDataList = new ArrayList<>();
    SimpleRecyclerAdapter<AreaEntity> mAdapter;

    @BindView(R.id.server_url)
    EditText mUrlView;

    @BindView(R.id.btn_add)
    Button mAddBtn;

    @BindView(R.id.recyclerview)
    SwipeMenuRecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.arealist_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.area_address));

        // initList must run before loadData, since loadData calls mAdapter, which is null until
        // initList assigns it.
        initList();
        loadData();

    }

    void initList(){
        SimpleRecyclerAdapter.Builder builder = new SimpleRecyclerAdapter.Builder().setDivider(true)
                .setItemMenu(false);
        mAdapter = new SimpleRecyclerAdapter<AreaEntity>(mRecyclerView, mDataList, builder) {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final ViewHolder holder = super.onCreateViewHolder(parent, viewType);
                holder.itemView.setOnClickListener(view -> {
                    // A negative adapter position means the holder is no longer bound to a row,
                    // for example while it is being removed, so the tap is dropped.
                    if (holder.getAdapterPosition() < 0) {
                        return;
                    }
                    AreaEntity entity = mAdapter.getData(holder.getAdapterPosition());
                    Intent intent2 = new Intent();
                    intent2.putExtra("areaEntity", entity);
                    setResult(RESULT_OK, intent2);
                    finish();
                });
                return holder;
            }

            @Override
            public int getItemLayout() {
                return R.layout.urllist_item;
            }

            @Override
            public void onBindData(ViewHolder holder, AreaEntity entity, int pos) {
                holder.setText(R.id.name, AreaUtils.getName(entity));
            }
        };
    }

    void loadData(){
        List<AreaEntity> list = BizDao.getAreaEntityList();
        // Only the first entry whose id is "G" is removed; the break also keeps the loop from
        // reading shifted indexes after the removal.
        for (int i = 0; i < list.size(); i++) {
            AreaEntity entity = list.get(i);
            if ("G".equals(entity.get_id())) {
                list.remove(i);//去掉集团
                break;
            }
        }
        mAdapter.replaceData(list);
    }

    @Override
    protected void onAcceptScanResult(String code) {

    }
}
