/*
 * Item decoration for grid layouts that reserves a gap to the right of and below each item and
 * paints the theme's list divider drawable into it. getItemOffsets and onDraw both derive the
 * item's column from its layout position and mSpanCount, so the last column gets no right gap and
 * no vertical line.
 */
package com.ixnevik.frame.view.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 有GridLayoutManager的分割线绘制
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private  static final int[] ATTRS = new int[] { android.R.attr.listDivider };
    private  Drawable mDivider;
    private  int mSpanCount;

    public GridDividerItemDecoration(Context context, int spanCount) {
        // The drawable comes from android:listDivider in the context's theme; its intrinsic width
        // and height set both gap sizes.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        mSpanCount = spanCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Converted to a 1-based column number; with mSpanCount 3, positions 0, 1, 2 give
            // columns 1, 2, 3, and position 5 gives 6 % 3 = 0, mapped to column 3.
            int position = parent.getChildLayoutPosition(child) + 1;

            // 计算当前Item在所在行中的列序号（1 ~ mSpanCount）
            if (position % mSpanCount == 0) {
                position = mSpanCount;
            } else {
                position = position % mSpanCount;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            int bottom = top + mDivider.getIntrinsicHeight();

            int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            int right = left + mDivider.getIntrinsicWidth();

            // 绘制行分割线
            mDivider.setBounds(child.getLeft(), top, right, bottom);
            mDivider.draw(c);
            // 绘制列分割线，每行最后一列不绘制
            if (position < mSpanCount) {
                mDivider.setBounds(left, child.getTop(), right, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 下面的判断方法只能用于GridLayoutManager
        if (((parent.getChildLayoutPosition(view) + 1) % mSpanCount) > 0) {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }
}
