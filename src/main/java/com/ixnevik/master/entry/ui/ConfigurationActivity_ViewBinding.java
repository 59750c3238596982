/*
 * Binds a ConfigurationActivity's server URL and MQTT URL text views and its save button to their
 * fields, and nulls all three again on unbind.
 */
package com.ixnevik.master.entry.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.master.entry.R;

public class ConfigurationActivity_ViewBinding implements Unbinder {
  private ConfigurationActivity target;

  public ConfigurationActivity_ViewBinding(ConfigurationActivity target) {
    // Without an explicit root view, lookups search the whole window via its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ConfigurationActivity_ViewBinding(ConfigurationActivity target, View source) {
    this.target = target;

    target.mServerUrl = Utils.findRequiredViewAsType(source, R.id.server_url, "field 'mServerUrl'", TextView.class);
    target.mMqttUrl = Utils.findRequiredViewAsType(source, R.id.mqtt_url, "field 'mMqttUrl'", TextView.class);
    target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.saveBtn, "field 'mSaveBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ConfigurationActivity target = this.target;
    // Unbinding twice throws, since the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServerUrl = null;
    target.mMqttUrl = null;
    target.mSaveBtn = null;
  }
}
