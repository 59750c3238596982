/*
 * Wires the activity's pager and tab fields to their views by id, then clears those fields on
 * unbind.
 */
package com.ixnevik.master.entry.ui.policy;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.frame.view.widget.NoScrollViewPager;
import com.ixnevik.master.entry.R;

public class MyPolicyActivity_ViewBinding implements Unbinder {
  private MyPolicyActivity target;

  /**
   * With no source view given, the window's decor view is searched, so the content must already be
   * set before binding.
   */
  public MyPolicyActivity_ViewBinding(MyPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPolicyActivity_ViewBinding(MyPolicyActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MyPolicyActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
  }
}
