/*
 * Fills MainFixedActivity's five @BindView fields with views looked up by id, and sets them back
 * to null on unbind.
 */
package com.ixnevik.master.entry.ui.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.master.entry.R;

public class MainFixedActivity_ViewBinding implements Unbinder {
    private MainFixedActivity target;

    /**
     * Uses the activity window's decor view as the root for the id lookups.
     */
    public MainFixedActivity_ViewBinding(MainFixedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredView throws if an id is absent from the layout, and the quoted field name
     * appears in that error.
     */
    public MainFixedActivity_ViewBinding(MainFixedActivity target, View source) {
        this.target = target;
        target.mBtnSettings = Utils.findRequiredView(source, R.id.btn_gotoSettings, "field 'mBtnSettings'");
        target.mBtnPush = Utils.findRequiredView(source, R.id.btn_gotoPush, "field 'mBtnPush'");
        target.mNdevorBgView = Utils.findRequiredView(source, R.id.bg1, "field 'mNdevorBgView'");
        target.mNdevorLogView = Utils.findRequiredViewAsType(source, R.id.bg2, "field 'mNdevorLogView'", ImageView.class);
        target.mInfoView = Utils.findRequiredView(source, R.id.infomsg, "field 'mInfoView'");
    }

    @Override
    public void unbind() {
        MainFixedActivity target = this.target;
        // target is set to null below, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mBtnSettings = null;
        target.mBtnPush = null;
        target.mNdevorBgView = null;
        target.mNdevorLogView = null;
        target.mInfoView = null;
    }
}
