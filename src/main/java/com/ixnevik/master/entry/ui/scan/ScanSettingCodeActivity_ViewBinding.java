/*
 * Binds the activity's QR image view and upload button from its layout by id, and clears both
 * fields again on unbind.
 */
package com.ixnevik.master.entry.ui.scan;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnevik.master.entry.R;

public class ScanSettingCodeActivity_ViewBinding implements Unbinder {
    private ScanSettingCodeActivity target;

    public ScanSettingCodeActivity_ViewBinding(ScanSettingCodeActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public ScanSettingCodeActivity_ViewBinding(ScanSettingCodeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the field, when an id is missing or has another
        // view type.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.img_qr, "field 'imageView'", ImageView.class);
        target.uploadBtn = Utils.findRequiredViewAsType(source, R.id.uploadScan, "field 'uploadBtn'", Button.class);
    }

    @Override
    public void unbind() {
        ScanSettingCodeActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.uploadBtn = null;
    }
}
