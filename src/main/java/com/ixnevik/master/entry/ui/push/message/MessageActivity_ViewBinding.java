/*
 * Binds MessageActivity's title and content TextViews to its fields by view id, and clears them
 * again when unbound.
 */
package com.ixnevik.master.entry.ui.push.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.master.entry.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  public MessageActivity_ViewBinding(MessageActivity target) {
    // With no explicit source view, the views are looked up under the activity window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or is not a TextView, and the error
    // names the field.
    target.mMsgTitleView = Utils.findRequiredViewAsType(source, R.id.msg_title_tv, "field 'mMsgTitleView'", TextView.class);
    target.mMsgContentView = Utils.findRequiredViewAsType(source, R.id.msg_content_tv, "field 'mMsgContentView'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // Unbinding works only once, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgTitleView = null;
    target.mMsgContentView = null;
  }
}
