package com.ixnevik.master.sdk.base.activity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the subscriptions the screen starts and drops them when it is destroyed.
 */
abstract class Activity03RX extends Activity02View {
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onSubscribe(Disposable d) {
        mDisposables.add(d);
    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }
}
