/*
 * Finds the policy info text, list and refresh layout in a source view by id and assigns them to
 * the activity's fields. unbind releases all three fields once.
 */
package com.ixnevik.master.entry.ui.policy;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.master.entry.R;

public class PolicyActivity_ViewBinding implements Unbinder {
  private PolicyActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set.
   */
  public PolicyActivity_ViewBinding(PolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an error if its required view id is missing from source.
   */
  public PolicyActivity_ViewBinding(PolicyActivity target, View source) {
    this.target = target;

    target.mPolicyInfoView = Utils.findRequiredViewAsType(source, R.id.policy_info, "field 'mPolicyInfoView'", AppCompatTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PolicyActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the released views be collected while the activity object is still
    // referenced.
    target.mPolicyInfoView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
