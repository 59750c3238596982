package com.ixnevik.frame.view.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleRecyclerAdapterTest {

    // The swipe menu's "delete" removes the swiped row, and only that row (the policy and push lists).
    @Test
    public void swipeDeleteRemovesOnlyTheSwipedRow() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SwipeMenuRecyclerView recycler = new SwipeMenuRecyclerView(activity);
        activity.setContentView(recycler, new FrameLayout.LayoutParams(480, 800));
        List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c"));
        SimpleRecyclerAdapter<String> adapter = new SimpleRecyclerAdapter<String>(recycler, rows,
                new SimpleRecyclerAdapter.Builder()) {
            @Override
            public int getItemLayout() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public void onBindData(ViewHolder holder, String data, int position) {
                holder.setText(android.R.id.text1, data);
            }
        };
        adapter.setOnDeleteAction((position, data) -> adapter.remove(position));
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);

        recycler.smoothOpenRightMenu(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        recycler.getChildAt(1).computeScroll();
        View deleteItem = findMenu(recycler.getChildAt(1)).getChildAt(0);
        assertEquals("Delete", ((TextView) ((ViewGroup) deleteItem).getChildAt(0)).getText().toString());
        deleteItem.performClick();

        assertEquals(Arrays.asList("a", "c"), adapter.getDataList());
    }

    private static SwipeMenuView findMenu(View view) {
        if (view instanceof SwipeMenuView && ((SwipeMenuView) view).getChildCount() > 0) {
            return (SwipeMenuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SwipeMenuView menu = findMenu(((ViewGroup) view).getChildAt(i));
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }
}
