package com.ixnevik.master.entry.ui.push.apk;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.master.entry.R;

/**
 * Assigns the fragment's annotated views from its root view and nulls them on unbind.
 */
public class PushApkFragment_ViewBinding implements Unbinder {
  private PushApkFragment target;

  public PushApkFragment_ViewBinding(PushApkFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // The three loading views are bound as plain View, so any view type is accepted.
    target.mLoadTipView = Utils.findRequiredView(source, R.id.loading_layout, "field 'mLoadTipView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pro_view, "field 'mLoadingView'");
    target.mLoadFailedView = Utils.findRequiredView(source, R.id.loading_failed_view, "field 'mLoadFailedView'");
  }

  @Override
  public void unbind() {
    PushApkFragment target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLoadTipView = null;
    target.mLoadingView = null;
    target.mLoadFailedView = null;
  }
}
