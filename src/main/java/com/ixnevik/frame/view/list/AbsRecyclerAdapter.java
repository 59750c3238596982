/*
 * Base RecyclerView adapter that holds a list of items, inflates one layout for every row and
 * hands the binding work to subclasses. onCreateViewHolder inflates getItemLayout() and wires the
 * row view to whichever click and long-click listeners are set at that moment. onBindViewHolder
 * with payloads looks up the element for the position and calls either the three-argument
 * onBindData or the payload overload. The mutator methods edit mDataList and then send a notify
 * call so the view follows the list. Listeners must be set before holders are created, because
 * they are only read in onCreateViewHolder.
 */
package com.ixnevik.frame.view.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承自RecyclerView.Adapter，对RecyclerView进行适配器封装，其中V extends RecyclerView，
 * 要根据实际使用的RecyclerView对象得到想绑定的RecyclerView实例。
 */
public abstract class AbsRecyclerAdapter<T, V extends RecyclerView> extends RecyclerView.Adapter<ViewHolder> {
    protected V mRecyclerView;
    protected Context mContext;
    /**
     * Never null after construction; a list passed in is kept as the same reference, so
     * replaceData, addMoreData and the insert and remove methods also change the caller's list.
     */
    protected List<T> mDataList;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public AbsRecyclerAdapter(V recyclerView, List<T> dataList) {
        this.mRecyclerView = recyclerView;
        this.mContext = this.mRecyclerView.getContext();
        this.mDataList = dataList;
        // 注意，为简化adapter的使用，如为空及时创建出List对象，以防止空指针问题。
        if (this.mDataList == null){
            this.mDataList = new ArrayList<>(1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View item = inflater.inflate(getItemLayout(), parent, false);
        ViewHolder holder = ViewHolder.create(item);
        // 实现Item本身的拦截回调
        if (mOnItemClickListener != null) {
            // The position is read when the click happens, not when the holder is built, so a
            // recycled or moved row reports its current place.
            holder.itemView.setOnClickListener(v ->
                    mOnItemClickListener.onItemClick(AbsRecyclerAdapter.this, v, holder.getLayoutPosition()));
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v ->
                    mOnItemLongClickListener.onItemLongClick(AbsRecyclerAdapter.this, v, holder.getLayoutPosition()));
        }
        return holder;
    }

    /**
     * Final and empty so subclasses cannot bind here; binding goes through the payload overload
     * below instead.
     */
    @Override
    public final void onBindViewHolder(ViewHolder holder, int i) {
        // 不使用老版onBindViewHolder方法!!!
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        T data = mDataList.get(position);
        // A non-empty payload list means a partial update and goes to the four-argument
        // onBindData, which does nothing unless overridden; an empty list means a full bind.
        if(payloads.size() > 0){
            onBindData(holder, data, position, payloads);
        } else {
            onBindData(holder, data, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Returns the live list, not a copy; edits made through it send no notify call, so the view is
     * not told of them.
     */
    public List<T> getDataList(){
        return mDataList;
    }

    /**
     * 获得当前adapter对应每项的数据对象
     * @param index 每项的位置
     * @return 每项的数据对象
     */
    public T getData(int index){
        return mDataList.get(index);
    }

    /**
     * 将旧的List更新为新的List
     * @param dataList 新的List数据
     */
    public void replaceData(List<T> dataList) {
        // 清除掉旧的数据
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        // Passing null leaves the list empty, and every row is rebound.
        notifyDataSetChanged();
    }

    /**
     * 将新的List追加到已有的List后面
     *
     * @param dataList 新数据的List
     */
    public void addMoreData(List<T> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        // Only the tail grows, but the whole set is reported as changed.
        notifyDataSetChanged();
    }

    /**
     * 添加元素到末尾，用于单个实体元素添加数据
     *
     * @param data 添加的单个实体
     */
    public void insertToLast(T data) {
        if (data != null) {
            mDataList.add(data);
        }

        // With 3 items before the call, the list grows to 4, so position 3 is reported as inserted
        // and scrolled to.
        notifyItemRangeInserted(mDataList.size() - 1, 1);
        mRecyclerView.scrollToPosition(mDataList.size() - 1);
    }

    /**
     * 把新的实体存在第一项，其它不变
     * @param data 第一项的实体
     */
    public void insertToFirst(T data) {
        if (data != null) {
            mDataList.add(0, data);
        }

        // The new item takes index 0, which shifts every older item down by one.
        notifyItemInserted(0);
        mRecyclerView.scrollToPosition(0);
    }

    public void remove(int position) {
        // An index past the end is ignored; for example, with 3 items, remove(3) changes nothing.
        if (mDataList.size() > position) {
            mDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * 设置Item的点击事件
     *
     * @param listener 点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 设置Item的长按点击事件
     *
     * @param listener 点击事件
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    /**
     * 需要实现的方法：指定列表Item对应的布局ID
     *
     * @return Item的布局文件ID
     */
    public abstract int getItemLayout();

    /**
     * 需要实现的方法：将数据集合data中每项的数据，填充到每项的item中
     *
     * @param holder   每项Item的ViewHolder，需要从holder中得到对应的View组件
     * @param data     每项Item的数据，一般为T对应的数据类型
     * @param position 每项Item的位置
     */
    public abstract void onBindData(ViewHolder holder, T data, int position);

    /**
     * 当前Item的点击事件拦截
     */
    public interface OnItemClickListener {
        /**
         * 列表的Item点击事件
         *
         * @param adapter  当前adapter
         * @param view     当前View
         * @param position 当前数据对应的位置
         */
        void onItemClick(AbsRecyclerAdapter adapter, View view, int position);
    }

    /**
     * 当前Item的长按点击事件拦截
     */
    public interface OnItemLongClickListener {
        /**
         * 列表的Item长按点击事件
         *
         * @param adapter  当前adapter
         * @param view     当前View
         * @param position 当前数据对应的位置
         */
        boolean onItemLongClick(AbsRecyclerAdapter adapter, View view, int position);
    }

    /**
     * Receives the payloads from partial updates; override it to refresh only part of a row.
     */
    public void onBindData(ViewHolder holder, T data, int position, List<Object> payloads) {}
}
