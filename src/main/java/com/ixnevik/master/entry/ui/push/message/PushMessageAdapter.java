/*
 * Fills each row of the swipe-menu message list from a PushMessageEntity. A row shows the title,
 * the creation time formatted by TimeUtils, and a tag image that is visible only while the message
 * is unread. The base adapter creates the holders from the push_msg_item layout.
 */
package com.ixnevik.master.entry.ui.push.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.frame.view.list.SimpleRecyclerAdapter;
import com.ixnevik.frame.view.list.ViewHolder;
import com.ixnevik.library.core.util.TimeUtils;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.data.entity.push.PushMessageEntity;

public class PushMessageAdapter extends SimpleRecyclerAdapter<PushMessageEntity> {

    public PushMessageAdapter(SwipeMenuRecyclerView recyclerView) {
        super(recyclerView);
    }


    @Override
    public int getItemLayout() {
        return R.layout.push_msg_item;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This only delegates to the base class and adds no setup of its own.
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);

        return holder;
    }

    @Override
    public void onBindData(ViewHolder holder, PushMessageEntity data, int pos) {


        TextView titleTv = holder.getView(R.id.msg_title_tv);
        TextView  timeTV = holder.getView(R.id.time);


        titleTv.setText(data.getTitle());
        timeTV.setText(TimeUtils.formatTime(data.getCreateTime()));

        ImageView arrorView = holder.getView(R.id.tag);
        // When the fragment's click handler marks a message read and calls notifyDataSetChanged,
        // this rebind hides the tag for that row.
        if(data.getReadStatus()){
            arrorView.setVisibility(View.GONE);
        }else{
            arrorView.setVisibility(View.VISIBLE);
        }

    }


}
