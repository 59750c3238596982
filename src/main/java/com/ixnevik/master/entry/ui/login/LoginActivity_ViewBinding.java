/*
 * Connects LoginActivity's view fields to the views in its window. The one-argument constructor
 * uses the window's decor view as the root. The two-argument constructor looks up each id and
 * assigns the cast view to its field, failing with the field name when a required view is missing.
 * unbind nulls every field and the stored target, and a second call throws IllegalStateException.
 */
package com.ixnevik.master.entry.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.master.entry.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole decor view, so the activity's content layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout lacking one of these ids fails here instead of leaving
    // a null field; the string names the field in that error.
    target.mGroupView = Utils.findRequiredViewAsType(source, R.id.et_group, "field 'mGroupView'", EditText.class);
    target.mProView = Utils.findRequiredView(source, R.id.proview, "field 'mProView'");
    target.mRetryView = Utils.findRequiredView(source, R.id.retryview, "field 'mRetryView'");
    target.mInputView = Utils.findRequiredView(source, R.id.inputview, "field 'mInputView'");
    target.mRetryBtn = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'mRetryBtn'", Button.class);
    target.mRegisterBtn = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mRegisterBtn'", Button.class);
    target.mScanView = Utils.findRequiredViewAsType(source, R.id.scan, "field 'mScanView'", ImageView.class);
    target.mVersionView = Utils.findRequiredViewAsType(source, R.id.versions, "field 'mVersionView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.mGroupView = null;
    target.mProView = null;
    target.mRetryView = null;
    target.mInputView = null;
    target.mRetryBtn = null;
    target.mRegisterBtn = null;
    target.mScanView = null;
    target.mVersionView = null;
  }
}
