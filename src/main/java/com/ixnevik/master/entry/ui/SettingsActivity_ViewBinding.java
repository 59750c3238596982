package com.ixnevik.master.entry.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.master.entry.R;

/**
 * Binds SettingsActivity's policy row, group section and debug section by resource id, and clears
 * them again on unbind.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.mPolicyView = Utils.findRequiredView(source, R.id.my_policy, "field 'mPolicyView'");
    target.mDebugView = Utils.findRequiredView(source, R.id.debug, "field 'mDebugView'");
    target.mMyGroupLayout = Utils.findRequiredView(source, R.id.my_group, "field 'mMyGroupLayout'");
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPolicyView = null;
    target.mDebugView = null;
    target.mMyGroupLayout = null;
  }
}
