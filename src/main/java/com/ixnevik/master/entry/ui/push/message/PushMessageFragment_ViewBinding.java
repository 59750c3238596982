/*
 * Binds PushMessageFragment's six views by id: the recycler list, the refresh layout, the loading
 * overlay with its progress and failure views, and the remove-notifications button. Unlike the
 * activity binding, there is only one constructor, and it takes an explicit source view.
 */
package com.ixnevik.master.entry.ui.push.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.master.entry.R;

public class PushMessageFragment_ViewBinding implements Unbinder {
  private PushMessageFragment target;

  public PushMessageFragment_ViewBinding(PushMessageFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // findRequiredView does no type cast, because these fields are plain Views.
    target.mLoadTipView = Utils.findRequiredView(source, R.id.loading_layout, "field 'mLoadTipView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pro_view, "field 'mLoadingView'");
    target.mLoadFailedView = Utils.findRequiredView(source, R.id.loading_failed_view, "field 'mLoadFailedView'");
    target.mRemoveMsgView = Utils.findRequiredView(source, R.id.remove_msg_tv, "field 'mRemoveMsgView'");
  }

  @Override
  public void unbind() {
    PushMessageFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLoadTipView = null;
    target.mLoadingView = null;
    target.mLoadFailedView = null;
    target.mRemoveMsgView = null;
  }
}
