/*
 * Binds an AreaListActivity's URL edit text, add button and swipe-menu recycler view to its
 * fields, and nulls them on unbind. The single-argument constructor uses the window's decor view
 * as the search root.
 */
package com.ixnevik.master.entry.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.master.entry.R;

public class AreaListActivity_ViewBinding implements Unbinder {
  private AreaListActivity target;

  public AreaListActivity_ViewBinding(AreaListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AreaListActivity_ViewBinding(AreaListActivity target, View source) {
    this.target = target;

    target.mUrlView = Utils.findRequiredViewAsType(source, R.id.server_url, "field 'mUrlView'", EditText.class);
    target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'mAddBtn'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  public void unbind() {
    AreaListActivity target = this.target;
    // Guards against a second unbind; the first call clears the target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUrlView = null;
    target.mAddBtn = null;
    target.mRecyclerView = null;
  }
}
