/*
 * Wraps a click listener and drops clicks that arrive within 400 ms of the last accepted one.
 */
package com.ixnevik.library.core.listener;

import android.view.View;

public class OnClickFilterListener implements View.OnClickListener {

    private long t = 0;
    private View.OnClickListener mListener;

    public OnClickFilterListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public final void onClick(View v) {
        long t1 = System.currentTimeMillis();
        // The timestamp advances only on accepted clicks. With taps every 300 ms, the first passes
        // (t starts at 0), the next is dropped, and the third passes at 600 ms.
        if (t1 - t <= 400) return;
        t = t1;
        if (mListener != null) mListener.onClick(v);
    }

}
