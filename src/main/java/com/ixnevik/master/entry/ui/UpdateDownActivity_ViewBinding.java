/*
 * Connects the four view fields of UpdateDownActivity to the views with matching ids in its
 * layout, and clears them again on unbind.
 */
package com.ixnevik.master.entry.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.master.entry.R;

public class UpdateDownActivity_ViewBinding implements Unbinder {
  private UpdateDownActivity target;

  public UpdateDownActivity_ViewBinding(UpdateDownActivity target) {
    // When no source view is given, the views are looked up under the activity window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateDownActivity_ViewBinding(UpdateDownActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of another class fails here
    // with the quoted field name in the message. The fields are assigned directly, which needs
    // them to be non-private.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mUpdateInfoView = Utils.findRequiredViewAsType(source, R.id.update_info, "field 'mUpdateInfoView'", TextView.class);
    target.mProgressTxtView = Utils.findRequiredViewAsType(source, R.id.progresstxt, "field 'mProgressTxtView'", TextView.class);
    target.mActionBtn = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mActionBtn'", Button.class);
  }

  @Override
  public void unbind() {
    UpdateDownActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views after unbinding.
    target.mProgressBar = null;
    target.mUpdateInfoView = null;
    target.mProgressTxtView = null;
    target.mActionBtn = null;
  }
}
