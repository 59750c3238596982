package com.ixnevik.master.entry.ui.push;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.frame.view.widget.NoScrollViewPager;
import com.ixnevik.master.entry.R;

/**
 * Assigns the activity's annotated view fields from the layout and clears them on unbind.
 */
public class PushActivity_ViewBinding implements Unbinder {
  private PushActivity target;

  public PushActivity_ViewBinding(PushActivity target) {
    // Without an explicit view, the lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PushActivity_ViewBinding(PushActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another type, so the layout must hold all
    // five views.
    target.mBtnApk = Utils.findRequiredViewAsType(source, R.id.radioBtnApk, "field 'mBtnApk'", RadioButton.class);
    target.mBtnDoc = Utils.findRequiredViewAsType(source, R.id.radioBtndoc, "field 'mBtnDoc'", RadioButton.class);
    target.mBtnMessage = Utils.findRequiredViewAsType(source, R.id.radioBtnmessage, "field 'mBtnMessage'", RadioButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    PushActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnApk = null;
    target.mBtnDoc = null;
    target.mBtnMessage = null;
    target.mViewPager = null;
    target.mRadioGroup = null;
  }
}
