/*
 * Binds an AreaConfigActivity's server URL text view and save button to its fields, and clears
 * them again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails at bind
 * time if the id is missing or the view has another type.
 */
package com.ixnevik.master.entry.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.master.entry.R;

public class AreaConfigActivity_ViewBinding implements Unbinder {
  private AreaConfigActivity target;

  public AreaConfigActivity_ViewBinding(AreaConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AreaConfigActivity_ViewBinding(AreaConfigActivity target, View source) {
    this.target = target;

    target.mServerUrl = Utils.findRequiredViewAsType(source, R.id.server_url, "field 'mServerUrl'", TextView.class);
    target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.saveBtn, "field 'mSaveBtn'", Button.class);
  }

  @Override
  public void unbind() {
    AreaConfigActivity target = this.target;
    // Unbind works only once: the target is nulled next, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServerUrl = null;
    target.mSaveBtn = null;
  }
}
