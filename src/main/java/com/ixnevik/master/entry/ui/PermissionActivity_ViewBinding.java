/*
 * Binds PermissionActivity's list field and routes clicks on the next view to onNext, keeping that
 * view so unbind can detach the listener.
 */
package com.ixnevik.master.entry.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ixnevik.master.entry.R;

public class PermissionActivity_ViewBinding implements Unbinder {
    private PermissionActivity target;

    private View nextView;

    @UiThread
    public PermissionActivity_ViewBinding(PermissionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PermissionActivity_ViewBinding(final PermissionActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.next, "method 'onNext'");
        nextView = view;
        // DebouncingOnClickListener drops repeated clicks in quick succession, so rapid taps do
        // not start several permission requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionActivity target = this.target;
        // Unbinding twice throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        // Removing the listener drops the click handler's reference to the activity.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
