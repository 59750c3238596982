/*
 * Fills the fragment's five view fields from the inflated layout by id and clears them again on
 * unbind, so the fragment does not hold views after they are released.
 */
package com.ixnevik.master.entry.ui.push.doc;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.master.entry.R;

public class PushDocFragment_ViewBinding implements Unbinder {
  private PushDocFragment target;

  public PushDocFragment_ViewBinding(PushDocFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mLoadTipView = Utils.findRequiredView(source, R.id.loading_layout, "field 'mLoadTipView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pro_view, "field 'mLoadingView'");
    target.mLoadFailedView = Utils.findRequiredView(source, R.id.loading_failed_view, "field 'mLoadFailedView'");
  }

  @Override
  public void unbind() {
    PushDocFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the destroyed view hierarchy.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLoadTipView = null;
    target.mLoadingView = null;
    target.mLoadFailedView = null;
  }
}
