/*
 * Sets up a SwipeMenuRecyclerView and binds itself as its adapter, all during construction. An
 * optional Builder chooses the divider, the swipe delete menu, linear or grid layout and the
 * column count. init then installs the menu creator, a menu click listener that looks up the row's
 * data and passes it to OnDeleteAction, the layout manager and a decoration. Builder values take
 * effect only at construction, while the delete callback is read at click time, so
 * setOnDeleteAction may be called later.
 */
package com.ixnevik.frame.view.list;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.ixnevik.frame.view.R;
import com.ixnevik.library.core.util.SizeUtil;

import java.util.List;

/**
 * 继承自{@link AbsRecyclerAdapter}，对{@link SwipeMenuRecyclerView}进行适配器进一步简单封装。
 */
public abstract class SimpleRecyclerAdapter<T> extends AbsRecyclerAdapter<T, SwipeMenuRecyclerView> {

    //侧滑删除
    private boolean showSwipeItemMenu = false;
    //分割线
    private boolean withDivider = true;
    //布局样式
    private boolean linearLayout = true;
    //列表列数
    private int spanCount = 1;

    public interface OnDeleteAction<D> {
        void onDelete(int position, D data);
    }

    /**
     * Its defaults differ from the adapter's own: without a Builder the swipe menu stays off, but
     * a default Builder turns it on.
     */
    public static class Builder {
        boolean withDivider = true;
        boolean showSwipeItemMenu = true;
        boolean linearLayout = true;
        int spanCount = 1;

        public Builder setDivider(boolean with){
            withDivider = with;
            return Builder.this;
        }
        public Builder setItemMenu(boolean show){
            showSwipeItemMenu = show;
            return Builder.this;
        }
        public Builder setLinearLayout(boolean linearLayout){
            this.linearLayout = linearLayout;
            return Builder.this;
        }
        public Builder setSpanCount(int spanCount){
            this.spanCount = spanCount;
            return Builder.this;
        }
    }
    /**
     * Read only when a menu item is clicked; while it is null, a click just closes the menu.
     */
    private OnDeleteAction<T> mOnDeleteAction;
    public void setOnDeleteAction(OnDeleteAction<T> listener){
        mOnDeleteAction = listener;
    }

    public SimpleRecyclerAdapter(SwipeMenuRecyclerView recyclerView){
        this(recyclerView, null, null);
    }
    public SimpleRecyclerAdapter(SwipeMenuRecyclerView recyclerView, Builder builder){
        this(recyclerView, null, builder);
    }
    public SimpleRecyclerAdapter(SwipeMenuRecyclerView recyclerView, List<T> dataList){
        this(recyclerView, dataList, null);
    }
    public SimpleRecyclerAdapter(SwipeMenuRecyclerView recyclerView, List<T> dataList, Builder builder) {
        super(recyclerView, dataList);
        // With a null builder the field defaults stay: divider on, swipe menu off, a linear layout
        // and one column.
        if(builder!=null){
            this.withDivider = builder.withDivider;
            this.showSwipeItemMenu = builder.showSwipeItemMenu;
            this.linearLayout = builder.linearLayout;
            this.spanCount = builder.spanCount;
        }

        // 禁用默认动画，避免刷新列表时闪烁
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setAddDuration(0);
            itemAnimator.setRemoveDuration(0);
            itemAnimator.setChangeDuration(0);
            itemAnimator.setMoveDuration(0);
        }

        init();
    }

    private void init(){
        // Adds one delete item to the right menu for every view type; its width comes from
        // SizeUtil.Dp2Px for 80 and its height fills the row.
        SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) -> {
            // 上下文
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
            // 文字
            deleteItem.setText(R.string.delete);
            // 文字大小
            deleteItem.setTextSize(15);
            // 高度
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 宽度
            deleteItem.setWidth((int)SizeUtil.Dp2Px(mContext, 80));
            // 文字颜色
            deleteItem.setTextColor(mContext.getResources().getColor(R.color.delete_item_text));
            deleteItem.setBackground(R.color.delete_item_bg);
            // 添加到右侧菜单
            rightMenu.addMenuItem(deleteItem);
        };

        // Only the creator depends on this flag; the menu click listener below is registered
        // either way.
        if (showSwipeItemMenu) {
            mRecyclerView.setSwipeMenuCreator(menuCreator);
        }

        // 菜单点击监听
        SwipeMenuItemClickListener itemClickListener = bridge -> {
            // 任何操作必须先关闭菜单
            bridge.closeMenu();

            // 菜单所在的方向（左侧或右侧）
            int direction = bridge.getDirection();
            // 菜单的位置，菜单添加的时候设置的。
            int menuPosition = bridge.getPosition();

            // A negative adapter position means the row is gone, so the handler returns before
            // touching the list. The handler itself does not change mDataList; the row stays until
            // the callback or other code removes it, for example through remove(position).
            if (mOnDeleteAction != null) {
                int adaptPosition = bridge.getAdapterPosition();
                if (adaptPosition < 0) {
                    return;
                }
                T obj = mDataList.get(adaptPosition);
                mOnDeleteAction.onDelete(adaptPosition, obj);
            }
        };
        mRecyclerView.setSwipeMenuItemClickListener(itemClickListener);

        // Turns off swiping the whole item away, so a swipe only reveals the menu built by the
        // creator.
        mRecyclerView.setItemViewSwipeEnabled(false); // 关闭Item侧滑删除。
        if(linearLayout){
            // 设置布局管理器
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            if (withDivider) {
                mRecyclerView.addItemDecoration(new DefaultItemDecoration(
                        mContext.getResources().getColor(R.color.list_divider)));
            }
        } else {
            // 设置布局管理器，spanCount列数表示的是一行可以放几列
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
            // Uses the same spanCount as the GridLayoutManager so that the decoration's column
            // math matches the real layout.
            if (withDivider) {
                mRecyclerView.addItemDecoration(new GridDividerItemDecoration(mContext, spanCount));
            }
        }
        // 绑定适配器
        mRecyclerView.setAdapter(SimpleRecyclerAdapter.this);
    }
}
