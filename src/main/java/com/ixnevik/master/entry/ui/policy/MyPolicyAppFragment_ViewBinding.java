/*
 * Looks up the fragment's list, refresh layout and three loading-state views in the given root
 * view by id. unbind later clears those same five fields.
 */
package com.ixnevik.master.entry.ui.policy;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.master.entry.R;

public class MyPolicyAppFragment_ViewBinding implements Unbinder {
  private MyPolicyAppFragment target;

  /**
   * Unlike the activity bindings, there is no decor-view constructor here, so the caller must pass
   * the fragment's inflated root view.
   */
  public MyPolicyAppFragment_ViewBinding(MyPolicyAppFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // The three loading-state views are bound as plain View, with no cast to a narrower type.
    target.mLoadTipView = Utils.findRequiredView(source, R.id.loading_layout, "field 'mLoadTipView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pro_view, "field 'mLoadingView'");
    target.mLoadFailedView = Utils.findRequiredView(source, R.id.loading_failed_view, "field 'mLoadFailedView'");
  }

  @Override
  public void unbind() {
    MyPolicyAppFragment target = this.target;
    // Calling unbind twice throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLoadTipView = null;
    target.mLoadingView = null;
    target.mLoadFailedView = null;
  }
}
