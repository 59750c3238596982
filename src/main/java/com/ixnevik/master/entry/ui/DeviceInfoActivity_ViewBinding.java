/*
 * Binds ten text views of a DeviceInfoActivity to its fields and nulls the same ten on unbind. The
 * whitelist and blacklist list views are not bound here, because the activity finds them in
 * inflated dialog layouts. The bind and unbind lists must cover the same fields.
 */
package com.ixnevik.master.entry.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.master.entry.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    // Delegates with the decor view as root, so ids anywhere in the window's hierarchy resolve.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails immediately if its id is missing or is not a TextView, so a layout change
   * shows up at bind time rather than as a later null.
   */
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target, View source) {
    this.target = target;

    target.mDeviceIdView1 = Utils.findRequiredViewAsType(source, R.id.deviceId1, "field 'mDeviceIdView1'", TextView.class);
    target.mSnView = Utils.findRequiredViewAsType(source, R.id.sn, "field 'mSnView'", TextView.class);
    target.mMacView = Utils.findRequiredViewAsType(source, R.id.mac, "field 'mMacView'", TextView.class);
    target.mDeviceIdView2 = Utils.findRequiredViewAsType(source, R.id.deviceId2, "field 'mDeviceIdView2'", TextView.class);
    target.meidView = Utils.findRequiredViewAsType(source, R.id.meid, "field 'meidView'", TextView.class);
    target.mWhiteListView = Utils.findRequiredViewAsType(source, R.id.whiteList, "field 'mWhiteListView'", TextView.class);
    target.mBlackListView = Utils.findRequiredViewAsType(source, R.id.blackList, "field 'mBlackListView'", TextView.class);
    target.mSystemVersionView = Utils.findRequiredViewAsType(source, R.id.systemVersion, "field 'mSystemVersionView'", TextView.class);
    target.mNdevorUserNameView = Utils.findRequiredViewAsType(source, R.id.ndevor_username, "field 'mNdevorUserNameView'", TextView.class);
    target.mNdevorGroupView = Utils.findRequiredViewAsType(source, R.id.ndevor_group, "field 'mNdevorGroupView'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // The target is nulled right after this check, which makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the views stops the bound activity from holding them after unbind; each field bound
    // above must also be cleared here.
    target.mDeviceIdView1 = null;
    target.mSnView = null;
    target.mMacView = null;
    target.mDeviceIdView2 = null;
    target.meidView = null;
    target.mWhiteListView = null;
    target.mBlackListView = null;
    target.mSystemVersionView = null;
    target.mNdevorUserNameView = null;
    target.mNdevorGroupView = null;
  }
}
